/*
 * Keeps a current value and pushes every later setParameter value to subscribers; subscribing does
 * not replay the current value, so callers read getParameter first.
 */
package com.baijiayun.livecore.utils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * A value that observers follow: each setParameter publishes the new value.
 */
public class LPKVOSubject<T> {
    private volatile T parameter;
    private final PublishSubject<T> subject = PublishSubject.create();

    public LPKVOSubject(T parameter) {
        this.parameter = parameter;
    }

    public T getParameter() {
        return parameter;
    }

    public void setParameter(T parameter) {
        // The field is written before onNext so that callbacks reading getParameter see the new
        // value.
        this.parameter = parameter;
        subject.onNext(parameter);
    }

    public Observable<T> newObservableOfParameterChanged() {
        return subject;
    }
}
