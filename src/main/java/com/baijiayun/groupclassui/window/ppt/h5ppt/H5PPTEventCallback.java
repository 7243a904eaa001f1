package com.baijiayun.groupclassui.window.ppt.h5ppt;

/** What an H5 document's page tells its window: its load, and the messages it sends. */
public interface H5PPTEventCallback {
    void onPageLoadFinish();

    void onPageLoadError(int errorCode, String description);

    /**
     * A message from the page's script, passed on as the page sent it.
     */
    void send(String message);
}
