// Stand-in for the corelibs base library (not served by any registry): the activity every screen extends.
package com.corelibs.base;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import butterknife.ButterKnife;

public abstract class BaseActivity<V extends BaseView, T extends BasePresenter<V>> extends RxAppCompatActivity implements BaseView {
    protected T presenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        presenter = createPresenter();
        if (presenter != null) presenter.attachView((V) this);
        ButterKnife.bind(this);
        init(savedInstanceState);
        if (presenter != null) presenter.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) presenter.detachView();
    }

    protected abstract int getLayoutId();

    protected abstract void init(Bundle savedInstanceState);

    protected abstract T createPresenter();

    public T getPresenter() {
        return presenter;
    }

    public String getText(TextView view) {
        return view.getText().toString().trim();
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void finishView() {
        finish();
    }
}
