package com.nj.baijiayun.basic.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts from anywhere; init with the application context first.
 */
public class ToastUtil {
    private static Context context;

    /**
     * Only the application context is kept, so the static field holds no activity.
     */
    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /** Inits with the context, then shows the message. */
    public static void show(Context context, String msg) {
        init(context);
        showShort(msg);
    }

    /**
     * init must have run before any showShort call, since both read the stored context.
     */
    public static void showShort(int resId) {
        showShort(context.getString(resId));
    }

    public static void showShort(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
