package com.nj.baijiayun.module_common.mvp;

import com.nj.baijiayun.module_common.base.BaseObserver;
import com.nj.baijiayun.module_common.helper.RxHelper;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the view and the requests started for it; detaching the view cancels them.
 */
public abstract class BasePresenter<V extends BaseView> {
    public V view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void attachView(V view) {
        this.view = view;
    }

    /**
     * clear disposes the requests added so far but keeps the container usable for later requests.
     */
    public void detachView() {
        disposables.clear();
    }

    public void addSubscribe(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Runs the request on the io thread and answers the observer on the main thread.
     */
    protected <T> void submitRequest(Observable<T> observable, BaseObserver<T> observer) {
        // Runs on the caller's thread before subscribing, so a loading state can show before any
        // answer.
        observer.onPreRequest();
        observable.compose(RxHelper.ioToMain()).subscribe(observer);
    }
}
