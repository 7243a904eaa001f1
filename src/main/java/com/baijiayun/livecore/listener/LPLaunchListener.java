package com.baijiayun.livecore.listener;

import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;

/**
 * Reports room entry on the main thread: each step done, then success or an error.
 */
public interface LPLaunchListener {
    /**
     * step counts from 1 up to totalStep, which is 3 for a LiveRoom.
     */
    void onLaunchSteps(int step, int totalStep);

    void onLaunchError(LPError error);

    void onLaunchSuccess(LiveRoom liveRoom);
}
