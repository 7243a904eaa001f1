package com.nj.baijiayun.module_main.bean;

import java.util.List;

/** The bottom tabs as the server answers them. */
public class HomeBottomTabWrapperBean {
    /**
     * Filled from the server's answer and only read through getTabs.
     */
    private List<HomeBottomTabBean> tabs;

    public List<HomeBottomTabBean> getTabs() {
        return tabs;
    }
}
