/*
 * Binds a presenter to a view through a weak reference, which attachView replaces and dettachView
 * clears.
 */
package com.evvalio.mvp.framework.imp;

import java.lang.ref.WeakReference;

public class BasePresenter<V extends BaseMvpView> {

    private String tag = "BasePresenter";

    private WeakReference<V> mView;//使用弱引用,可以在view被回收后及时释放

    protected boolean isDettach = false;


    public void attachView(V view) {//绑定视图
        isDettach = false;
        mView = new WeakReference<>(view);
    }

    public void dettachView() {//解除绑定视图
        if (mView != null) {
            mView.clear();
            mView = null;
        }
        isDettach = true;
    }

    public String getVersion() {
        return "CR" + 4;
    }

    /**
     * Returns null before attachView, after dettachView, or once the view has been
     * garbage-collected, so every caller must null-check.
     */
    public V getView() {
        if (mView != null && mView.get() != null) return mView.get();
        return null;
    }

}
