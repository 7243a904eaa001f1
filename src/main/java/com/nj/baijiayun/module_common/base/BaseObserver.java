package com.nj.baijiayun.module_common.base;

import io.reactivex.Observer;

/**
 * Observer of one api request: an answer whose code is not success and a failed request both
 * reach onFail, a good answer reaches onSuccess.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    public abstract void onPreRequest();

    public abstract void onSuccess(T t);

    public abstract void onFail(Exception e);

    @Override
    public void onNext(T t) {
        // An answer that is not a BaseResponse always counts as success. A failed answer's msg
        // becomes the exception message.
        if (t instanceof BaseResponse && !((BaseResponse) t).isSuccess()) {
            onFail(new Exception(((BaseResponse) t).getMsg()));
        } else {
            onSuccess(t);
        }
    }

    @Override
    public void onError(Throwable e) {
        // Throwables that are not Exceptions are wrapped, so onFail always gets an Exception.
        onFail(e instanceof Exception ? (Exception) e : new Exception(e));
    }
}
