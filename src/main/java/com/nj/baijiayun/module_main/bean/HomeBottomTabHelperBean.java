package com.nj.baijiayun.module_main.bean;

import java.util.List;

/** The bottom tabs as they are cached. */
public class HomeBottomTabHelperBean {
    private List<HomeBottomTabBean> tabs;

    public HomeBottomTabHelperBean(List<HomeBottomTabBean> tabs) {
        // The list is kept as given; no copy is made.
        this.tabs = tabs;
    }

    public List<HomeBottomTabBean> getTabs() {
        return tabs;
    }
}
