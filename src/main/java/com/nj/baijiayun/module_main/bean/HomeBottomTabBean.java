package com.nj.baijiayun.module_main.bean;

import com.nj.baijiayun.module_public.config.UrlConfig;

/**
 * One bottom tab: a page of the app (h5Path is the inner page path and router names the page), a
 * web URL, or an H5 path.
 */
public class HomeBottomTabBean {
    private String title;
    private String router;
    private String selectIcon;
    private String unSelectIcon;
    private String h5Path;
    private String webUrl;

    public String getTitle() {
        return title;
    }

    public String getRouter() {
        return router;
    }

    public String getSelectIcon() {
        return selectIcon;
    }

    public String getUnSelectIcon() {
        return unSelectIcon;
    }

    public String getH5Path() {
        return h5Path;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public boolean isAppInnerRouter() {
        // equals is called on the constant, so a null h5Path gives false.
        return UrlConfig.getInnerPagePath().equals(h5Path);
    }

    public boolean isWebUrlLink() {
        // Only the prefix is checked, so both http and https match. A null webUrl gives false.
        return webUrl != null && webUrl.startsWith("http");
    }
}
