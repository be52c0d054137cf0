/*
 * Adds tag-keyed presenter storage, delegate access and a teardown call to the state-aware view
 * contract.
 */
package com.evvalio.mvp.framework.imp;

import com.evvalio.mvp.framework.BaseView;

public interface BaseMvpView<P extends BasePresenter> extends BaseView {

    void addPresenter(String tag,P presenter);

    P getPresenter(String tag);

    MvpDelegate getMvpDelegate();

    void destory();
}
