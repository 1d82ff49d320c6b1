// Stand-in for the corelibs base library (not served by any registry): a presenter bound to a view and its lifecycle.
package com.corelibs.base;

import android.content.Context;
import android.text.TextUtils;

import com.corelibs.api.ApiFactory;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.ObservableTransformer;

public abstract class BasePresenter<V extends BaseView> {
    protected V view;

    public void attachView(V view) {
        this.view = view;
        onViewAttach();
    }

    public void detachView() {
        view = null;
    }

    protected void onViewAttach() {
    }

    public abstract void onStart();

    protected <A> A getApi(Class<A> clz) {
        return ApiFactory.create(clz);
    }

    protected Context getContext() {
        return view.getViewContext();
    }

    @SuppressWarnings("unchecked")
    protected <X> ObservableTransformer<X, X> bindToLifeCycle() {
        return ((LifecycleProvider<?>) view).bindToLifecycle();
    }

    @SuppressWarnings("unchecked")
    protected <X> ObservableTransformer<X, X> bindUntilEvent(ActivityEvent event) {
        return ((LifecycleProvider<ActivityEvent>) view).bindUntilEvent(event);
    }

    protected boolean stringIsNull(String s) {
        return TextUtils.isEmpty(s);
    }
}
