/*
 * Chrome client for the courseware web view; it keeps a reference to that view but hands progress
 * updates straight to the default handling without using them.
 */
package com.baijiayun.groupclassui.window.ppt.h5ppt;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class CoursewareChromeClient extends WebChromeClient {
    final LPH5CoursewareView coursewareView;

    CoursewareChromeClient(LPH5CoursewareView coursewareView) {
        this.coursewareView = coursewareView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }
}
