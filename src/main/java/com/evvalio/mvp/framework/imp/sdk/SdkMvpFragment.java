/*
 * Connects an RxLifecycle fragment to the MVP framework the same way as the activity: presenter
 * calls go to an MvpDelegate, and the view state, starting as LOADING, is only stored here.
 * Teardown runs from onDestroy at most once per attachment. The hidden or shown flag is saved with
 * the instance state and reapplied when the fragment is recreated.
 */
package com.evvalio.mvp.framework.imp.sdk;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.evvalio.mvp.framework.BaseView;
import com.evvalio.mvp.framework.imp.BaseMvpView;
import com.evvalio.mvp.framework.imp.BasePresenter;
import com.evvalio.mvp.framework.imp.MvpDelegate;
import com.trello.rxlifecycle3.components.support.RxFragment;

/**
 * description:
 * <p> 这个类是为了在使用系统sdk默认Fragment时 提供系统Fragment和MvpFragment之间衔接handle.<p/>
 */

public class SdkMvpFragment extends RxFragment implements BaseMvpView<BasePresenter> {
    private final MvpDelegate mVpDelegate = new MvpDelegate(this);
    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";
    private BaseView.VIEW_STATE state = BaseView.VIEW_STATE.LOADING;

    /**
     * Guards destory so that a manual call and the later onDestroy reach the delegate only once.
     */
    private boolean isDestory = false;

    @Override
    public void addPresenter(String tag, BasePresenter basePresenter) {
        mVpDelegate.addPresenter(tag, basePresenter);
    }

    @Override
    public void destory() {
        if (!isDestory) {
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
    public MvpDelegate getMvpDelegate() {
        return mVpDelegate;
    }

    @Override
    public void showRightPage(BaseView.VIEW_STATE viewState) {
        state = viewState;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Reset so that a fragment attached again after destruction can tear its presenters down
        // again.
        isDestory = false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on recreation: the visibility saved in onSaveInstanceState is reapplied, and a
        // missing key reads as false, so the fragment is shown.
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
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Presenters are torn down before the superclass runs its own destroy steps.
        destory();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //保存Fragment 隐藏或显示状态。
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
    }


}
