package com.nj.baijiayun.module_common.helper;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxHelper {

    /** Subscribes on the io thread and observes on the main thread. */
    public static <T> ObservableTransformer<T, T> ioToMain() {
        // After this, observers such as BaseObserver run on the main thread and can touch views.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
