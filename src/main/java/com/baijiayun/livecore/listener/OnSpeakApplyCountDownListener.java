package com.baijiayun.livecore.listener;

/** Hears that a speak apply got no answer before its countdown ended. */
public interface OnSpeakApplyCountDownListener {
    /**
     * Not called when the apply was answered before the countdown ended.
     */
    void onTimeOut();
}
