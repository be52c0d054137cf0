/* Stand-in for me.yokeyword Fragmentation (not served): only the members MvpActivity/MvpFragment call, over the fragment manager. */
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/** Tracks visibility (onSupportVisible/onSupportInvisible, first-visible lazy init) and runs transactions. */
public class SupportFragmentDelegate {
    private final ISupportFragment support;
    private final Fragment fragment;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FragmentAnimator animator;
    private Activity activity;
    private Bundle savedState;
    private Bundle newBundle;
    private boolean visible;
    private boolean lazyInitDone;

    public SupportFragmentDelegate(ISupportFragment support) {
        this.support = support;
        this.fragment = (Fragment) support;
    }

    private FragmentManager fm() {
        return fragment.getFragmentManager();
    }

    private FragmentManager childFm() {
        return fragment.getChildFragmentManager();
    }

    public ExtraTransaction extraTransaction() {
        return new ExtraTransaction() {
        };
    }

    public void enqueueAction(Runnable runnable) {
        handler.post(runnable);
    }

    public FragmentAnimator getFragmentAnimator() {
        if (animator == null) animator = onCreateFragmentAnimator();
        return animator;
    }

    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        animator = fragmentAnimator;
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        if (activity instanceof ISupportActivity) {
            return ((ISupportActivity) activity).getSupportDelegate().getFragmentAnimator();
        }
        return new FragmentAnimator();
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        loadRootFragment(containerId, toFragment, true, false);
    }

    /**
     * allowAnim is ignored in this stub, so the root enters without the animator's transition,
     * whereas the library animates the root's entry when allowAnim is true.
     */
    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnim) {
        TransactionDelegate.loadRoot(childFm(), containerId, toFragment, addToBackStack);
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        TransactionDelegate.loadMultiple(childFm(), containerId, showPosition, toFragments);
    }

    public void showHideFragment(ISupportFragment showFragment) {
        showHideFragment(showFragment, null);
    }

    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        TransactionDelegate.showHide(childFm(), showFragment, hideFragment);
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

    public void startWithPop(ISupportFragment toFragment) {
        TransactionDelegate.startWithPop(fm(), toFragment);
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        TransactionDelegate.startForResult(fm(), toFragment, requestCode);
    }

    /** Not consumed: the activity pops or closes. */
    public boolean onBackPressedSupport() {
        return false;
    }

    /** Kept in the arguments; handed to the fragment below when this one is popped. */
    public void setFragmentResult(int resultCode, Bundle bundle) {
        Bundle args = fragment.getArguments();
        if (args == null || !args.containsKey(TransactionDelegate.REQUEST_CODE)) return;
        args.putInt(TransactionDelegate.RESULT_CODE, resultCode);
        args.putBundle(TransactionDelegate.RESULT_DATA, bundle);
    }

    public void putNewBundle(Bundle bundle) {
        // The bundle is only stored here and nothing hands it on to onNewBundle, unlike the
        // library, which delivers it through onNewBundle when the reused fragment comes back to
        // the top.
        newBundle = bundle;
    }

    public void onNewBundle(Bundle bundle) {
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
        // popAnim is ignored in this stub, while the library plays it for the pop.
        popTo(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable);
    }

    public void popChild() {
        TransactionDelegate.pop(childFm());
    }

    public void popToChild(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        popToChild(targetFragmentClass, includeTargetFragment, null);
    }

    public void popToChild(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable) {
        TransactionDelegate.popTo(childFm(), targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable);
    }

    public void popToChild(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable, int popAnim) {
        popToChild(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable);
    }

    public void hideSoftInput() {
        View view = fragment.getView();
        if (activity == null || view == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showSoftInput(View view) {
        if (view == null) return;
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public boolean isSupportVisible() {
        return visible;
    }

    private void dispatchVisible(boolean nowVisible) {
        if (nowVisible == visible) return;
        visible = nowVisible;
        if (nowVisible) {
            if (!lazyInitDone) {
                lazyInitDone = true;
                support.onLazyInitView(savedState);
            }
            support.onSupportVisible();
        } else {
            support.onSupportInvisible();
        }
    }

    public void onLazyInitView(Bundle savedInstanceState) {
    }

    public void onEnterAnimationEnd(Bundle savedInstanceState) {
    }

    public void onSupportVisible() {
    }

    public void onSupportInvisible() {
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    public void onAttach(Activity activity) {
        this.activity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        savedState = savedInstanceState;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        View view = fragment.getView();
        if (view != null && view.getBackground() == null && activity instanceof ISupportActivity) {
            int res = ((ISupportActivity) activity).getSupportDelegate().defaultBackground;
            if (res != 0) view.setBackgroundResource(res);
        }
    }

    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // This stub always returns null, so the fragment animator is never applied, whereas the
        // library builds the enter and exit animations from that animator.
        return null;
    }

    public void onResume() {
        dispatchVisible(!fragment.isHidden() && fragment.getUserVisibleHint());
    }

    public void onPause() {
        dispatchVisible(false);
    }

    public void onHiddenChanged(boolean hidden) {
        dispatchVisible(!hidden && fragment.isResumed());
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (fragment.isResumed()) dispatchVisible(isVisibleToUser && !fragment.isHidden());
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroyView() {
        dispatchVisible(false);
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
