/*
 * Abstract fragment base that hands presenter bookkeeping to an MvpDelegate keyed by tag and
 * stores the last view state passed to showRightPage. Teardown runs once per attachment: onDestroy
 * goes through destory, which releases the delegate at most once until onAttach clears the guard.
 * The hidden or shown flag is written in onSaveInstanceState and reapplied in onCreate, so it
 * survives recreation.
 */
package com.evtevio.necc.view.base;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.evvalio.mvp.framework.BaseView;
import com.evvalio.mvp.framework.imp.BaseMvpView;
import com.evvalio.mvp.framework.imp.BasePresenter;
import com.evvalio.mvp.framework.imp.MvpDelegate;

public  abstract class SdkMapArFragment extends AbstractBaseFragment
        implements BaseMvpView<BasePresenter> {
    private final MvpDelegate mVpDelegate = new MvpDelegate(this);
    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";
    private BaseView.VIEW_STATE state = BaseView.VIEW_STATE.LOADING;
    /**
     * Guard for destory: set on the first call and cleared in onAttach, so a re-attached fragment
     * can release its presenters again.
     */
    private boolean isDestory = false;


    @Override
    public void addPresenter(String tag, BasePresenter presenter) {
        mVpDelegate.addPresenter(tag, presenter);
    }

    @Override
    public void destory() {
        if(!isDestory) {
            isDestory = true;
            mVpDelegate.destory();
        }
    }

    @Override
    public BasePresenter getPresenter(String tag) {
        return mVpDelegate.getPresenter(tag);
    }

    @Override
    public BaseView.VIEW_STATE getViewState() {
        return state;
    }

    @Override
    public void showRightPage(BaseView.VIEW_STATE viewState) {
        state = viewState;
    }

    @Override
    public MvpDelegate getMvpDelegate() {
        return mVpDelegate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on recreation: the saved hidden flag is reapplied in a transaction, so a
        // fragment hidden before recreation comes back hidden rather than shown.
        if (savedInstanceState != null) {
            boolean isSupportHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
    }

    @Override
    public void onDestroy() {
        // Presenters are released before the framework's own teardown runs.
        destory();
        super.onDestroy();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        isDestory = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
    }
}
