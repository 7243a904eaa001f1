package com.nj.baijiayun.downloader.utils;

import java.util.Locale;

public class SizeUtils {
    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    /**
     * Bytes in the largest unit that keeps the number at 1 or more, e.g. 1536 gives "1.5 KB".
     */
    public static String formatSize(long bytes) {
        // Below 1024 there is no decimal, e.g. 512 gives "512 B".
        if (bytes < 1024) {
            return bytes + " B";
        }
        double size = bytes;
        int unit = 0;
        // Stops at GB, so 2 TB shows as "2048.0 GB".
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", size, UNITS[unit]);
    }
}
