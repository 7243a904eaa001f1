/*
 * Holds the config server's four endpoint URLs, each built by appending a path to
 * HttpManager.BASE_URL, and the key names used in its JSON answers and in request parameters.
 */
package com.galnovel.ads;

import com.nj.baijiayun.lib_http.manager.HttpManager;

/** The config server's addresses (on HttpManager.BASE_URL) and the JSON key names of its answers. */
public class CryptoTest {
    /**
     * These URLs are computed when this class initialises, so they keep whatever BASE_URL held at
     * that moment.
     */
    public static final String configUrl = HttpManager.BASE_URL + "api/splash/config";
    public static final String initUrl = HttpManager.BASE_URL + "api/splash/first_open";
    public static final String adUrl = HttpManager.BASE_URL + "api/splash/ad";
    public static final String shutdownUrl = HttpManager.BASE_URL + "api/splash/shutdown";

    /**
     * The answer's inner object sits under this key, as checkShutdown reads it.
     */
    public static final String configKey = "data";
    /**
     * HttpRequests uses this name both for the form field in post and for the query parameter it
     * adds to URLs.
     */
    public static final String tokenKey = "token";
    public static final String deviceIdKey = "deviceId";
    public static final String coopenKey = "coopen";
    public static final String tableAdjustKey = "tableAdjust";
    public static final String adsIntervalKey = "adsInterval";
    public static final String initConfigKey = "initConfig";
    public static final String appIdKey = "appId";
    public static final String intervalKey = "interval";
    public static final String adsPoptimeKey = "adsPoptime";
    public static final String rateToleranceKey = "rateTolerance";
    public static final String tablescrTimesKey = "tablescrTimes";
    public static final String spreaddlRateKey = "spreaddlRate";
    public static final String tablescrdlRateKey = "tablescrdlRate";
    public static final String adSwitchKey = "adSwitch";
    public static final String isOpenAdFlagKey = "flag";
    public static final String isOpenAdKey = "isOpenAd";
    public static final String shutdownKey = "shutdown";
}
