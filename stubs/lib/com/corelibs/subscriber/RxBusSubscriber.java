// Stand-in for the corelibs subscriber library (not served by any registry): receives each event of a stream.
package com.corelibs.subscriber;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class RxBusSubscriber<T> implements Observer<T> {
    public abstract void receive(T t);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        receive(t);
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
