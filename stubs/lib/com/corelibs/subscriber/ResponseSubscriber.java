// Stand-in for the corelibs subscriber library (not served by any registry): ends the view's loading and hands on the answer.
package com.corelibs.subscriber;

import com.corelibs.base.BasePaginationView;
import com.corelibs.base.BaseView;
import com.corelibs.utils.ToastMgr;

import java.util.Collection;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class ResponseSubscriber<T> implements Observer<T> {
    private final BaseView view;

    public ResponseSubscriber(BaseView view) {
        this.view = view;
    }

    public abstract void success(T t);

    public boolean autoHideLoading() {
        return true;
    }

    private void resetLoading() {
        if (!autoHideLoading()) return;
        if (view instanceof BasePaginationView) ((BasePaginationView) view).onLoadingCompleted();
        view.hideLoading();
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        resetLoading();
        // A list view shows its empty hint while the list it is given is empty.
        if (view instanceof BasePaginationView && t instanceof Collection) {
            if (((Collection<?>) t).isEmpty()) view.showEmptyHint();
            else view.hideEmptyHint();
        }
        if (t instanceof ResponseHandler.IBaseData && !((ResponseHandler.IBaseData) t).isSuccess()) {
            ToastMgr.show(((ResponseHandler.IBaseData) t).msg());
        } else {
            success(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        resetLoading();
        ToastMgr.show("网络错误");
    }

    @Override
    public void onComplete() {
    }
}
