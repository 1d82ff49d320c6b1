// Stand-in for the corelibs utils library (not served by any registry): an event bus over an RxJava subject.
package com.corelibs.utils.rxbus;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class RxBus {
    private static final RxBus DEFAULT = new RxBus();
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public void send(Object event) {
        bus.onNext(event);
    }

    public <E> Observable<E> toObservable(Class<E> type) {
        return bus.ofType(type);
    }
}
