/*
 * Writes the page number that the courseware view reports into the window's page label.
 */
package com.baijiayun.groupclassui.window.ppt;

import com.baijiayun.livecore.ppt.PPTView;

/** Shows the window's page number, e.g. "2/3". */
class PPTStatusChangeHandler implements PPTView.OnPPTStatusChangeListener {
    private final PPTWindowForSecondTemplate window;

    PPTStatusChangeHandler(PPTWindowForSecondTemplate window) {
        this.window = window;
    }

    @Override
    public void onPPTStatusChange(int page, int totalPage) {
        // No text is set when the window has no page label.
        if (window.pptPage != null) {
            window.pptPage.setText(page + "/" + totalPage);
        }
    }
}
