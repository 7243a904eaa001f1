/*
 * Writes debug messages to the Android log, under the "livecore" tag unless the caller passes a
 * tag.
 */
package com.baijiayun.livecore.utils;

import android.util.Log;

public class LPLogger {
    private static final String TAG = "livecore";

    public static void d(String message) {
        d(TAG, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
