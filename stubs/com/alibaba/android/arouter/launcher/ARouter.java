// Stand-in for ARouter (com.alibaba.android.arouter): a route path is an Intent resolved through
// the manifest's intent-filters (see Postcard).
package com.alibaba.android.arouter.launcher;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;

public final class ARouter {
    private static final ARouter INSTANCE = new ARouter();
    private Context context;

    /** Gives the router the application context that navigation() without a context starts from. */
    public static void init(Application application) {
        INSTANCE.context = application;
    }

    /**
     * Works before init(), unlike ARouter, which throws then.
     */
    public static ARouter getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }
}
