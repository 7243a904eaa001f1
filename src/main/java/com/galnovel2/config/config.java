package com.galnovel2.config;

import com.galnovel.ads.SpUtils;

/**
 * The ad flow's settings: the app's own (name, key, privacy popup, the screen after the splash)
 * and those the config server sends, kept in SpUtils between starts.
 */
public class config {
    public static String appname = "csj";
    public static String appkey = "csj-android";
    /** "y": the privacy dialog shows on the first start. */
    public static String ispopup = "y";
    /** The activity class opened after the splash. */
    public static String pkg = "com.galnovel.csj.ad.activity.MainActivity";
    public static String token = "";
    public static boolean isOpenAd;
    /**
     * Starts empty, not null.
     */
    public static boolean[] tableAdjust = new boolean[0];
    public static int adsInterval;
    public static int adsPoptime;
    public static int rateTolerance;
    public static int tablescrTimes;
    public static int spreaddlRate;
    public static int tablescrdlRate;

    /** Reads the stored values (SpUtils is set up by AdManager.init). */
    public static void init() {
        // Only the token and the two rates are read back; the other values keep their defaults
        // here.
        token = (String) SpUtils.get("token", "");
        spreaddlRate = (int) SpUtils.get("spreaddlRate", 0);
        tablescrdlRate = (int) SpUtils.get("tablescrdlRate", 0);
    }
}
