package com.galnovel.ads;

import android.content.Context;

import com.galnovel2.config.config;

/** Sets up the ad flow's storage and keeps the table-screen (interstitial) ad settings. */
public class AdManager {

    /**
     * Must run before any SpUtils call or config.init, since SpUtils has no store until then.
     */
    public static void init(Context context) {
        SpUtils.init(context);
    }

    /** Stores the table-screen ad settings of the config for the interstitial ads. */
    public static void updateTableScreen() {
        // Stored as ints, so they read back only with an int default.
        SpUtils.put("tablescrTimes", config.tablescrTimes);
        SpUtils.put("adsInterval", config.adsInterval);
    }
}
