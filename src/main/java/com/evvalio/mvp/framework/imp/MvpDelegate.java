/*
 * Stores presenters by tag in a map that is created on the first add, and binds each one to the
 * view fixed at construction. destory later unbinds all stored presenters from that view.
 */
package com.evvalio.mvp.framework.imp;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 说明： tag 与presenter 关联
 */
public class MvpDelegate {

    private Map<String, BasePresenter> presenters;
    private BaseMvpView view;
    private String tag = "MvpDelegate";

    public MvpDelegate(BaseMvpView view) {
        this.view = view;
    }

    public void addPresenter(String tag, BasePresenter presenter) {
        // A null presenter is dropped before the map is created, so it never causes allocation or
        // attachment.
        if (presenter == null) return;
        if (presenters == null) {
            presenters = new HashMap<>();
            presenters.put(tag, presenter);
        } else {
            if (presenters.get(tag) == null)      //避免重复的tag 添加presenter,已存在时不添加,不抛出异常
                presenters.put(tag, presenter);
        }
        presenter.attachView(view);//绑定视图

    }

    /**
     * view onDestroy 时调用,解除所有presenter与view的绑定
     */
    public void destory() {
        if (presenters == null) return;
        // The map itself is kept, so getPresenter still returns the now-detached presenters after
        // this runs.
        Collection<BasePresenter> values = presenters.values();
        for (BasePresenter presenter : values) {
            presenter.dettachView();
        }
    }


    public BasePresenter getPresenter(String tag) {
        return presenters == null ? null : presenters.get(tag);
    }


}
