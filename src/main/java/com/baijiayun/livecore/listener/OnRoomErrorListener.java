package com.baijiayun.livecore.listener;

import com.baijiayun.livecore.context.LPError;

/** Errors after entry, e.g. -23 when the same user logs in elsewhere. */
public interface OnRoomErrorListener {
    /**
     * A LiveRoom calls this on the main thread.
     */
    void onError(LPError error);
}
