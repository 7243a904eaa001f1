/*
 * Sets the toolbar's title text and nothing else.
 */
package com.nj.baijiayun.module_common.helper;

import androidx.appcompat.widget.Toolbar;

public class ToolbarHelper {

    public static void setupToolbar(Toolbar toolbar, String title) {
        toolbar.setTitle(title);
    }
}
