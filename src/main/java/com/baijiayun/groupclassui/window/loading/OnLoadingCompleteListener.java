package com.baijiayun.groupclassui.window.loading;

import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.context.LiveRoom;

/**
 * What the loading window's host hears once room entry ends.
 */
public interface OnLoadingCompleteListener {
    /**
     * Called once the room is entered.
     */
    void onLoadingComplete(LiveRoom liveRoom);

    /**
     * Called when room entry fails.
     */
    void onLoadingError(LPError error);
}
