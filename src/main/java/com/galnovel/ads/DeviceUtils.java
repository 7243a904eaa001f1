package com.galnovel.ads;

import android.content.Context;

import java.util.UUID;

/** The device's id (made once and stored) and screen size. */
public class DeviceUtils {

    /**
     * Makes a random UUID on the first call and stores it, so later calls return the same id.
     * SpUtils.init must have run first.
     */
    public static String getDeviceId() {
        String id = (String) SpUtils.get("deviceId", "");
        // The empty default marks an id that has not been stored yet.
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            SpUtils.put("deviceId", id);
        }
        return id;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
