/* Stand-in for me.yokeyword Fragmentation (not served): only the members MvpActivity/MvpFragment call, over the fragment manager. */
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivityDelegate {
    private final ISupportActivity support;
    private final FragmentActivity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FragmentAnimator animator;
    int defaultBackground;

    public SupportActivityDelegate(ISupportActivity support) {
        this.support = support;
        this.activity = (FragmentActivity) support;
    }

    private FragmentManager fm() {
        return activity.getSupportFragmentManager();
    }

    /** Touches are never held back by this stand-in. */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The library returns true while a fragment transaction is under way, so taps are ignored;
        // this stub has no such guard.
        return false;
    }

    public ExtraTransaction extraTransaction() {
        // Returns an empty object, while the library's extra transaction carries tag, animation
        // and launch options.
        return new ExtraTransaction() {
        };
    }

    public FragmentAnimator getFragmentAnimator() {
        if (animator == null) animator = onCreateFragmentAnimator();
        return animator;
    }

    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        animator = fragmentAnimator;
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        // A plain animator, where the library defaults to its vertical one.
        return new FragmentAnimator();
    }

    public void setDefaultFragmentBackground(int resId) {
        defaultBackground = resId;
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        loadRootFragment(containerId, toFragment, true, false);
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnim) {
        // allowAnim is ignored here; the library uses it to decide whether the root fragment
        // enters animated.
        TransactionDelegate.loadRoot(fm(), containerId, toFragment, addToBackStack);
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        TransactionDelegate.loadMultiple(fm(), containerId, showPosition, toFragments);
    }

    public void showHideFragment(ISupportFragment showFragment) {
        showHideFragment(showFragment, null);
    }

    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        TransactionDelegate.showHide(fm(), showFragment, hideFragment);
    }

    public void start(ISupportFragment toFragment) {
        start(toFragment, ISupportFragment.STANDARD);
    }

    public void start(ISupportFragment toFragment, int launchMode) {
        TransactionDelegate.start(fm(), toFragment, launchMode);
    }

    public void replaceFragment(ISupportFragment toFragment, boolean addToBackStack) {
        TransactionDelegate.replace(fm(), toFragment, addToBackStack);
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        TransactionDelegate.startForResult(fm(), toFragment, requestCode);
    }

    public void startWithPop(ISupportFragment toFragment) {
        TransactionDelegate.startWithPop(fm(), toFragment);
    }

    public void pop() {
        TransactionDelegate.pop(fm());
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        popTo(targetFragmentClass, includeTargetFragment, null);
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable) {
        TransactionDelegate.popTo(fm(), targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable);
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable, int popAnim) {
        // popAnim is dropped, though the library plays it as the pop animation.
        popTo(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable);
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    /** The top fragment may consume the key; else the activity's own handling runs. */
    public void onBackPressed() {
        ISupportFragment top = SupportHelper.getTopFragment(fm());
        if (top != null && top.onBackPressedSupport()) return;
        support.onBackPressedSupport();
    }

    /** Pops while more than the root is stacked, else closes the activity. */
    public void onBackPressedSupport() {
        if (fm().getBackStackEntryCount() > 1) {
            pop();
        } else {
            ActivityCompat.finishAfterTransition(activity);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onPostCreate(Bundle savedInstanceState) {
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
