package com.galnovel.ads;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.json.JSONObject;

/** Initialises the ad SDK with the server's ad config. */
public class TTAdInitializer {
    /** The ad code id of the splash ad. */
    public static String appId = "";

    public static void init(Context context, JSONObject adConfig) {
        // A missing appId gives "", and the SDK is set up with it.
        appId = adConfig.optString(CryptoTest.appIdKey);
        // The SDK gets the application context, not the activity's.
        TTAdSdk.init(context.getApplicationContext(), appId);
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }
}
