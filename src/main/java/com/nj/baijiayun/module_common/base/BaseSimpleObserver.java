package com.nj.baijiayun.module_common.base;

import io.reactivex.disposables.Disposable;

/**
 * A BaseObserver that needs only onSuccess and onFail.
 */
public abstract class BaseSimpleObserver<T> extends BaseObserver<T> {

    /**
     * These hooks do nothing, so subclasses write only onSuccess and onFail.
     */
    @Override
    public void onPreRequest() {
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onComplete() {
    }
}
