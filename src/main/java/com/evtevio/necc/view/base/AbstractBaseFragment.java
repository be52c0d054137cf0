package com.evtevio.necc.view.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.trello.rxlifecycle3.components.support.RxFragment;

/**
 * Base of the map screen: inflates {@link #getLayoutId()}, keeps the context, and calls
 * {@link #initView()} once the view exists, before the subclass's own view setup.
 * Presenters bind their streams to this fragment's lifecycle (bindToLifecycle).
 */
public abstract class AbstractBaseFragment extends RxFragment {

    protected Context context;
    private View rootView;

    protected abstract int getLayoutId();

    /** Runs after attach, at the start of onViewCreated. */
    public void initView() {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    protected View findViewById(@IdRes int id) {
        return rootView.findViewById(id);
    }
}
