/*
 * An activity base that routes fragment navigation, back handling and swipe-back through two
 * Fragmentation delegates: one controls the fragment stack and one handles swipe-to-close. Most
 * public methods forward straight to the matching delegate call, so their behavior comes from the
 * library. The lifecycle overrides pass onCreate and onPostCreate to the delegates after the
 * superclass call, support delegate first. onDestroy calls destory from the view contract first,
 * then the support delegate, and super last.
 */
package com.evvalio.mvp.framework.imp.fragmention.activity;

import android.os.Bundle;
import android.view.MotionEvent;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evvalio.mvp.framework.imp.BaseMvpView;
import com.evvalio.mvp.framework.imp.BasePresenter;
import com.evvalio.mvp.framework.imp.sdk.SdkMvpActivity;

import me.yokeyword.fragmentation.ExtraTransaction;
import me.yokeyword.fragmentation.ISupportActivity;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportActivityDelegate;
import me.yokeyword.fragmentation.SupportHelper;
import me.yokeyword.fragmentation.SwipeBackLayout;
import me.yokeyword.fragmentation.anim.FragmentAnimator;
import me.yokeyword.fragmentation_swipeback.core.ISwipeBackActivity;
import me.yokeyword.fragmentation_swipeback.core.SwipeBackActivityDelegate;

/**
 *单纯的加进几个接口(基类)
 */
public class MvpActivity extends SdkMvpActivity implements BaseMvpView<BasePresenter>,ISwipeBackActivity, ISupportActivity {
    /**
     * Both delegates are built during field initialisation with this activity, so they exist
     * before onCreate runs and before any forwarding method can be called.
     */
    private final SupportActivityDelegate mSupportDelegate = new SupportActivityDelegate(this);
    private final SwipeBackActivityDelegate mSwipeDelegate = new SwipeBackActivityDelegate(this);



    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The || short-circuits: when the support delegate returns true, the event counts as
        // consumed and normal dispatch through super is skipped.
        return mSupportDelegate.dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    /**
     * Perform some extra transactions.
     * 额外的事务：自定义Tag，添加SharedElement动画，操作非回退栈Fragment
     */
    public ExtraTransaction extraTransaction() {
        return mSupportDelegate.extraTransaction();
    }

    @SuppressWarnings("unchecked")
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        // Searches through the activity's support fragment manager; the unchecked cast to T is
        // suppressed here.
        return SupportHelper.findFragment(getSupportFragmentManager(), fragmentClass);
    }

    /**
     * 得到位于栈顶Fragment
     */
    public ISupportFragment getTopFragment() {
        // Reads the top of the activity-level stack from the support fragment manager, not from
        // any fragment's child manager.
        return SupportHelper.getTopFragment(getSupportFragmentManager());
    }

    /**
     * @return 获取设置的全局动画
     */
    public FragmentAnimator getFragmentAnimator() {
        return mSupportDelegate.getFragmentAnimator();
    }

    public SupportActivityDelegate getSupportDelegate() {
        return mSupportDelegate;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeDelegate.getSwipeBackLayout();
    }

    /**
     * 加载根Fragment, 即Activity内的第一个Fragment 或 Fragment内的第一个子Fragment
     *
     * @param containerId 容器id
     * @param toFragment  目标Fragment
     */
    public void loadRootFragment(int containerId, @NonNull ISupportFragment toFragment) {
        // Convenience form; the delegate supplies its own defaults for back stack and animation.
        mSupportDelegate.loadRootFragment(containerId, toFragment);
    }

    /**
     * 加载根Fragment
     *
     * @param containerId      容器id
     * @param toFragment       目标Fragment
     * @param addToBackStack   是否允许回退栈
     * @param allowAnimation   是否允许转场动画
     */
    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnimation) {
        mSupportDelegate.loadRootFragment(containerId, toFragment, addToBackStack, allowAnimation);
    }

    /**
     * 加载多个同级根Fragment
     *
     * @param containerId 容器id
     * @param showPosition 初始化时显示的Fragment的index
     * @param toFragments  目标Fragments
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        // For example, passing three fragments with showPosition 1 loads all three into
        // containerId and shows the second.
        mSupportDelegate.loadMultipleRootFragment(containerId, showPosition, toFragments);
    }

    /**
     * show一个Fragment(hide其他同栈所有Fragment)
     *
     * @param showFragment 需要show的Fragment
     */
    public void showHideFragment(ISupportFragment showFragment) {
        mSupportDelegate.showHideFragment(showFragment);
    }

    /**
     * show一个Fragment,hide一个Fragment
     */
    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        mSupportDelegate.showHideFragment(showFragment, hideFragment);
    }

    public void start(ISupportFragment toFragment) {
        mSupportDelegate.start(toFragment);
    }

    /**
     * 通过启动模式start到目标Fragment
     * @see ISupportFragment.LaunchMode
     */
    public void start(ISupportFragment toFragment, int launchMode) {
        mSupportDelegate.start(toFragment, launchMode);
    }

    /**
     * 替换Fragment
     *
     * @param toFragment
     * @param addToBackStack 是否允许回退栈
     */
    public void replaceFragment(ISupportFragment toFragment, boolean addToBackStack) {
        mSupportDelegate.replaceFragment(toFragment, addToBackStack);
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        mSupportDelegate.startForResult(toFragment, requestCode);
    }

    public void startWithPop(ISupportFragment toFragment) {
        mSupportDelegate.startWithPop(toFragment);
    }

    /**
     * pop当前Fragment
     */
    public void pop() {
        mSupportDelegate.pop();
    }

    /**
     * pop到目标Fragment
     *
     * @param targetFragmentClass   目标Fragment的类
     * @param includeTargetFragment 是否也出栈目标Fragment
     */
    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        mSupportDelegate.popTo(targetFragmentClass, includeTargetFragment);
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragmentClass, Runnable afterPopTransactionRunnable) {
        // These overloads add a Runnable that runs after the pop transaction. The last form also
        // takes an int popAnim for the exit animation.
        mSupportDelegate.popTo(targetFragmentClass, includeTargetFragmentClass, afterPopTransactionRunnable);
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragmentClass, Runnable afterPopTransactionRunnable, int popAnim) {
        mSupportDelegate.popTo(targetFragmentClass, includeTargetFragmentClass, afterPopTransactionRunnable, popAnim);
    }

    public void post(final Runnable runnable) {
        // Hands the runnable to the delegate instead of running it inline.
        mSupportDelegate.post(runnable);
    }

    /**
     * 返回键交给 SupportActivityDelegate 处理
     */
    @Override
    public final void onBackPressed() {
        // This method is final, so subclasses cannot override back handling here;
        // onBackPressedSupport is the method left open for that.
        mSupportDelegate.onBackPressed();
    }

    public void onBackPressedSupport() {
        mSupportDelegate.onBackPressedSupport();
    }

    /**
     * Set the default fragment background.
     *
     * @param resId 背景资源id
     */
    public void setDefaultFragmentBackground(@DrawableRes int resId) {
        mSupportDelegate.setDefaultFragmentBackground(resId);
    }

    /**
     * 全局设置Fragment的转场动画
     */
    public void setFragmentAnimator(FragmentAnimator animator) {
        mSupportDelegate.setFragmentAnimator(animator);
    }

    /**
     * 自定义Fragment的转场动画
     *
     * @return FragmentAnimator对象
     */
    public FragmentAnimator onCreateFragmentAnimator() {
        // Returns the delegate's default animator; override it to give the whole activity a
        // different set of transitions.
        return mSupportDelegate.onCreateFragmentAnimator();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        // super runs before the delegates, and the support delegate is updated before the swipe
        // delegate, the same order onCreate uses.
        super.onPostCreate(savedInstanceState);
        mSupportDelegate.onPostCreate(savedInstanceState);
        mSwipeDelegate.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // super runs first, so the activity is fully created before the delegates see
        // savedInstanceState.
        super.onCreate(savedInstanceState);

        // Support delegate first, then swipe delegate; keep this order the same as in
        // onPostCreate.
        mSupportDelegate.onCreate(savedInstanceState);
        mSwipeDelegate.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // destory from BaseMvpView runs before the delegate and super tear down, while the
        // activity is still fully alive.
        destory();
        mSupportDelegate.onDestroy();
        // super.onDestroy is the last step, after destory and the support delegate's teardown.
        super.onDestroy();
    }

    @Override
    public void setEdgeLevel(SwipeBackLayout.EdgeLevel edgeLevel) {
        // Sets how far from the screen edge a swipe-back drag may start, either by a preset level
        // or, in the next overload, by a width in pixels.
        mSwipeDelegate.setEdgeLevel(edgeLevel);
    }

    @Override
    public void setEdgeLevel(int widthPixel) {
        mSwipeDelegate.setEdgeLevel(widthPixel);
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        mSwipeDelegate.setSwipeBackEnable(enable);
    }

    @Override
    public boolean swipeBackPriority() {
        // Returns the swipe delegate's answer on whether swipe-back takes priority; the activity
        // adds no logic of its own.
        return mSwipeDelegate.swipeBackPriority();
    }
}
