// Stand-in for the corelibs base library (not served by any registry): the support fragment the app's tabs extend.
package com.corelibs.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.trello.rxlifecycle2.components.support.RxFragment;

import butterknife.ButterKnife;

public abstract class BaseFragment<V extends BaseView, T extends BasePresenter<V>> extends RxFragment implements BaseView {
    protected T presenter;

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getLayoutId(), container, false);
        presenter = createPresenter();
        if (presenter != null) presenter.attachView((V) this);
        ButterKnife.bind(this, root);
        init(savedInstanceState);
        if (presenter != null) presenter.onStart();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) presenter.detachView();
    }

    protected abstract int getLayoutId();

    protected abstract void init(Bundle savedInstanceState);

    protected abstract T createPresenter();

    @Override
    public Context getViewContext() {
        return getActivity();
    }

    @Override
    public void finishView() {
        getActivity().finish();
    }
}
