package com.nj.baijiayun.module_main.bean;

import com.nj.baijiayun.module_main.R;
import com.nj.baijiayun.module_main.helper.HomeBottomTabHelper;

/**
 * A top entrance of the home page: a title and the router that it opens.
 */
public class EntranceBean {
    private String title;
    /**
     * Passed as it is to HomeBottomTabHelper.openTab.
     */
    private String router;

    public String getTitle() {
        return title;
    }

    /** Every entrance shows the same default icon. */
    public int getIcon() {
        // The entrance's own data plays no part in the icon.
        return R.drawable.main_bottom_tab_home;
    }

    /**
     * Opens the router the same way a bottom tab does.
     */
    public void tryJump() {
        HomeBottomTabHelper.openTab(router);
    }
}
