package com.baijiayun.groupclassui.window.ppt;

import com.baijiayun.livecore.ppt.PPTView;

/** A double tap on the page hides the window's footer, the next one shows it again. */
class DoubleTapHandler implements PPTView.OnDoubleTapListener {
    private final PPTWindowForSecondTemplate window;
    /**
     * Starts as shown, so the first double tap hides the footer.
     */
    private boolean footerShown = true;

    DoubleTapHandler(PPTWindowForSecondTemplate window) {
        this.window = window;
    }

    @Override
    public void onDoubleTap() {
        footerShown = !footerShown;
        if (footerShown) {
            window.showTitleFooter();
        } else {
            window.hideTitleFooter();
        }
    }
}
