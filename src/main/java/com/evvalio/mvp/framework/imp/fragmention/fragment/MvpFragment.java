/*
 * An abstract fragment base that inflates the subclass's layout, wraps it for swipe-to-close, and
 * forwards stack navigation, results, soft-keyboard control and visibility tracking to two
 * Fragmentation delegates. A subclass must supply getLayoutId. Each Android lifecycle callback is
 * passed on to the delegates so they can follow the fragment's state. super is called first on the
 * creation callbacks and last on the two destroy callbacks. Lookups with Child in their name use
 * this fragment's child manager; the other lookups use the manager that holds this fragment.
 */
package com.evvalio.mvp.framework.imp.fragmention.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evvalio.mvp.framework.imp.sdk.SdkMvpFragment;

import me.yokeyword.fragmentation.ExtraTransaction;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragmentDelegate;
import me.yokeyword.fragmentation.SupportHelper;
import me.yokeyword.fragmentation.SwipeBackLayout;
import me.yokeyword.fragmentation.anim.FragmentAnimator;
import me.yokeyword.fragmentation_swipeback.core.ISwipeBackFragment;
import me.yokeyword.fragmentation_swipeback.core.SwipeBackFragmentDelegate;

/**
 * 说明：有框架的fragment,优先继承它
 */
public abstract class MvpFragment extends SdkMvpFragment implements ISupportFragment, ISwipeBackFragment {

    /**
     * Created at field initialisation with this fragment, so both delegates exist before onAttach
     * and before any forwarding call.
     */
    private final SupportFragmentDelegate mSupportDelegate = new SupportFragmentDelegate(this);

    private final SwipeBackFragmentDelegate mSwipeDelegate = new SwipeBackFragmentDelegate(this);

    /**
     * Perform some extra transactions.
     * 额外的事务:自定义Tag,自定义启动模式(SingleTask)
     */
    public ExtraTransaction extraTransaction() {
        return mSupportDelegate.extraTransaction();
    }

    public void enqueueAction(Runnable runnable) {
        // Hands the runnable to the delegate's action queue instead of running it at once.
        mSupportDelegate.enqueueAction(runnable);
    }

    /**
     * 获取同级别栈顶Fragment
     */
    public ISupportFragment getTopFragment() {
        // getFragmentManager returns the manager that holds this fragment, so this is the top
        // among its siblings, not among its children.
        return SupportHelper.getTopFragment(getFragmentManager());
    }

    /**
     * 获取子 Fragment
     */
    public ISupportFragment getTopChildFragment() {
        // Same lookup as getTopFragment, but on this fragment's child manager, so it sees nested
        // fragments only.
        return SupportHelper.getTopFragment(getChildFragmentManager());
    }

    /**
     * 获取前一个Fragment
     */
    public ISupportFragment getPreFragment() {
        // Asks SupportHelper for the fragment before this one in the same stack.
        return SupportHelper.getPreFragment(this);
    }

    @Override
    public FragmentAnimator getFragmentAnimator() {
        return mSupportDelegate.getFragmentAnimator();
    }

    @Override
    public SupportFragmentDelegate getSupportDelegate() {
        return mSupportDelegate;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeDelegate.getSwipeBackLayout();
    }

    @SuppressWarnings("unchecked")
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        // Looks in the parent-level manager; findChildFragment below runs the same search in this
        // fragment's child manager.
        return SupportHelper.findFragment(getFragmentManager(), fragmentClass);
    }

    @SuppressWarnings("unchecked")
    public <T extends ISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return SupportHelper.findFragment(getChildFragmentManager(), fragmentClass);
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        mSupportDelegate.loadRootFragment(containerId, toFragment);
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnimation) {
        mSupportDelegate.loadRootFragment(containerId, toFragment, addToBackStack, allowAnimation);
    }

    /**
     * 加载多个同级根Fragment
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        mSupportDelegate.loadMultipleRootFragment(containerId, showPosition, toFragments);
    }

    public void showHideFragment(ISupportFragment showFragment) {
        mSupportDelegate.showHideFragment(showFragment);
    }

    /**
     * 展示 show一个Fragment,hide一个Fragment
     */
    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        mSupportDelegate.showHideFragment(showFragment, hideFragment);
    }

    public void start(ISupportFragment toFragment) {
        mSupportDelegate.start(toFragment);
    }

    /**
     * 启动目标Fragment
     *
     * @see #start(ISupportFragment, int)
     */
    public void start(ISupportFragment toFragment, @LaunchMode int launchMode) {
        // launchMode takes the library's LaunchMode values, such as standard or single-task, which
        // control whether an existing instance is reused.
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

    public void startWithPop(ISupportFragment toFragment) {
        mSupportDelegate.startWithPop(toFragment);
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        // The target is expected to report back through setFragmentResult, which the delegate
        // delivers to onFragmentResult with the same requestCode.
        mSupportDelegate.startForResult(toFragment, requestCode);
    }

    /**
     * 需要拦截物理返回键时重写此方法
     */
    public boolean onBackPressedSupport() {
        // The default returns the delegate's answer; an override that returns true marks the press
        // as handled.
        return mSupportDelegate.onBackPressedSupport();
    }

    /**
     * 设置Fragment动画
     */
    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        mSupportDelegate.setFragmentAnimator(fragmentAnimator);
    }

    /**
     * setFragmentResult 去传递数据
     *
     * @param resultCode 结果码
     * @param bundle     数据
     */
    public void setFragmentResult(int resultCode, Bundle bundle) {
        mSupportDelegate.setFragmentResult(resultCode, bundle);
    }

    /**
     * 寄存数据
     */
    public void putNewBundle(Bundle newBundle) {
        // Stores a bundle that the library later hands to onNewBundle, such as when this fragment
        // is brought back by a single-task start.
        mSupportDelegate.putNewBundle(newBundle);
    }

    /**
     * bundle:just receive the bundle
     *
     * @param bundle
     */
    public void onNewBundle(Bundle bundle) {
        mSupportDelegate.onNewBundle(bundle);
    }


    public void pop() {
        // Pops at this fragment's stack level; popChild below pops the child stack instead.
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
        mSupportDelegate.popTo(targetFragmentClass, includeTargetFragmentClass, afterPopTransactionRunnable);
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragmentClass, Runnable afterPopTransactionRunnable, int popAnim) {
        // The fullest overload adds a Runnable run after the pop transaction and an int popAnim
        // for the exit animation. The shorter forms fall back to the delegate's own defaults.
        mSupportDelegate.popTo(targetFragmentClass, includeTargetFragmentClass, afterPopTransactionRunnable, popAnim);
    }

    public void popChild() {
        mSupportDelegate.popChild();
    }

    /**
     * 出栈到目标子Fragment
     */
    public void popToChild(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        mSupportDelegate.popToChild(targetFragmentClass, includeTargetFragment);
    }

    public void popToChild(Class<?> targetFragmentClass, boolean includeTargetFragmentClass, Runnable afterPopTransactionRunnable) {
        mSupportDelegate.popToChild(targetFragmentClass, includeTargetFragmentClass, afterPopTransactionRunnable);
    }

    public void popToChild(Class<?> targetFragmentClass, boolean includeTargetFragmentClass, Runnable afterPopTransactionRunnable, int popAnim) {
        mSupportDelegate.popToChild(targetFragmentClass, includeTargetFragmentClass, afterPopTransactionRunnable, popAnim);
    }

    public void post(final Runnable runnable) {
    }

    /**
     * The layout resource id inflated by onCreateView; every concrete subclass must return a valid
     * id, or inflation fails.
     */
    protected abstract int getLayoutId();

    protected View findViewById(@IdRes int id) {
        // getView is null until onCreateView has returned a view, and null again after
        // onDestroyView. Calling this outside that window throws a NullPointerException.
        return getView().findViewById(id);
    }

    protected void hideSoftInput() {
        // Used by onLazyInitView below, so a newly initialised fragment starts with the keyboard
        // closed.
        mSupportDelegate.hideSoftInput();
    }

    /**
     * 显示软键盘
     */
    protected void showSoftInput(final View view) {
        mSupportDelegate.showSoftInput(view);
    }

    public final boolean isSupportVisible() {
        // This method is final so subclasses cannot change it. The delegate tracks visibility from
        // the resume, pause, hidden and user-visible-hint callbacks forwarded below.
        return mSupportDelegate.isSupportVisible();
    }

    /**
     * @return 转场动画
     */
    public FragmentAnimator onCreateFragmentAnimator() {
        return mSupportDelegate.onCreateFragmentAnimator();
    }

    /**
     * Inflates with attachToRoot false, since the fragment manager adds the view to the container
     * itself. Whatever view attachToSwipeBack returns becomes the fragment's root view.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 支持侧滑退出
        return attachToSwipeBack(inflater.inflate(getLayoutId(), container, false));
    }

    @Override
    public View attachToSwipeBack(View view) {
        return mSwipeDelegate.attachToSwipeBack(view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The swipe delegate receives the view after super has handled it.
        mSwipeDelegate.onViewCreated(view, savedInstanceState);
    }

    /**
     * 懒加载回调,关闭侧滑返回并隐藏软键盘
     */
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        // Swipe-back is turned off before the delegate's lazy-init work, and the keyboard is
        // hidden after it.
        setSwipeBackEnable(false);
        mSupportDelegate.onLazyInitView(savedInstanceState);
        //隐藏软键盘
        hideSoftInput();
    }

    /**
     * 入栈动画结束后回调
     */
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        mSupportDelegate.onEnterAnimationEnd(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Unlike the activity, the swipe delegate gets onCreate before the support delegate here.
        mSwipeDelegate.onCreate(savedInstanceState);
        mSupportDelegate.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // The delegates get onDestroyView while the view still exists; super runs last.
        mSupportDelegate.onDestroyView();
        mSwipeDelegate.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // 回收一些资源
        mSupportDelegate.onDestroy();
        // destory from BaseMvpView runs after the support delegate's teardown and before super,
        // unlike MvpActivity, where it runs first.
        destory();
        super.onDestroy();
    }

    @Override
    public void onSupportVisible() {
        mSupportDelegate.onSupportVisible();
    }

    @Override
    public void onSupportInvisible() {
        mSupportDelegate.onSupportInvisible();
    }

    /**
     * 相等于Activity#onActivityResult
     */
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        mSupportDelegate.onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mSupportDelegate.onAttach(activity);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // The returned animation comes entirely from the delegate; super's version is never
        // consulted.
        return mSupportDelegate.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onResume() {
        super.onResume();
        mSupportDelegate.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mSupportDelegate.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Both delegates learn of show and hide changes, which feeds the support delegate's
        // visibility tracking.
        mSupportDelegate.onHiddenChanged(hidden);
        mSwipeDelegate.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mSupportDelegate.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mSupportDelegate.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The delegate receives outState after super has written to it.
        mSupportDelegate.onSaveInstanceState(outState);
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        mSwipeDelegate.setSwipeBackEnable(enable);
    }

    @Override
    public void setEdgeLevel(int widthPixel) {
        // Edge width in pixels within which a swipe-back drag may begin; the enum overload below
        // sets it by preset level.
        mSwipeDelegate.setEdgeLevel(widthPixel);
    }

    @Override
    public void setEdgeLevel(SwipeBackLayout.EdgeLevel edgeLevel) {
        mSwipeDelegate.setEdgeLevel(edgeLevel);
    }

    /**
     * 设置视差大小
     */
    @Override
    public void setParallaxOffset(float offset) {
        mSwipeDelegate.setParallaxOffset(offset);
    }

}
