// Stand-in for the ad SDK's entry point: init with an app id, then the ad manager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public class TTAdSdk {
    private static boolean initialised;

    /** Initialises the SDK for the app id; an empty one leaves it uninitialised. */
    public static void init(Context context, String appId) {
        initialised = !TextUtils.isEmpty(appId);
    }

    public static boolean isInitSuccess() {
        return initialised;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
