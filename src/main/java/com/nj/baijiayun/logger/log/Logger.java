/*
 * Sends debug lines to the Android log under the tag Logger; debug just calls d.
 */
package com.nj.baijiayun.logger.log;

import android.util.Log;

/**
 * Debug logging under one tag.
 */
public class Logger {
    private static final String TAG = "Logger";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void debug(String message) {
        d(message);
    }
}
