package com.nj.baijiayun.basic.utils;

import android.os.SystemClock;

/**
 * Guards against taps that come too fast after the last accepted one.
 */
public class ClickUtils {
    private static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * Starts at -500, so the first tap is accepted even when elapsedRealtime is below 500.
     */
    private static long lastClickTime = -MIN_CLICK_DELAY_TIME;

    /** True when this tap comes within the delay of the last accepted tap; else accepts it. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // A rejected tap does not move the window: taps at 1000, 1300 and 1600 accept 1000 and
        // 1600.
        if (now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
