/*
 * Sends debug messages straight to Android's Log.d.
 */
package com.ixtavan.baijiashilian.liveplayer.tools;

import android.util.Log;

public class AVLogger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
