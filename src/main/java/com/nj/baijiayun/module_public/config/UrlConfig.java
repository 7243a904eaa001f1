package com.nj.baijiayun.module_public.config;

import com.nj.baijiayun.lib_http.manager.HttpManager;

/**
 * The H5 pages' paths and URLs; the pages are served under the api server's address.
 */
public class UrlConfig {

    /** The h5Path of a tab whose router names a page of the app. */
    public static String getInnerPagePath() {
        return "inner";
    }

    /** The h5Path of the page that opens in the H5 fragment. */
    public static String getH5FragmentPath() {
        return "discover";
    }

    public static String getH5Url(String path) {
        // Nothing is trimmed or added. For example, getH5Url("home") gives BASE_URL + "h5/home".
        return HttpManager.BASE_URL + "h5/" + path;
    }

    public static String getHomeUrl() {
        return getH5Url("home");
    }
}
