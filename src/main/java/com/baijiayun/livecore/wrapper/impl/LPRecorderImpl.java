package com.baijiayun.livecore.wrapper.impl;

import com.baijiayun.livecore.models.LPIpAddress;
import com.baijiayun.livecore.utils.LPKVOSubject;

/** The current user's published media: the server it goes up to and the audio that is recorded. */
public class LPRecorderImpl {
    /**
     * Holds null until audio is set.
     */
    public final LPKVOSubject<byte[]> audioDataSubject = new LPKVOSubject<>(null);
    /**
     * Package-private: set by LPAVManagerImpl on the main thread when the published stream
     * connects.
     */
    LPIpAddress upLinkServer;

    /** Null until the published stream connects. */
    public LPIpAddress getUpLinkServer() {
        return upLinkServer;
    }
}
