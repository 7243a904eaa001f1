package com.baijiayun.livecore.wrapper.model;

import com.baijiayun.livecore.context.LPConstants;

/** One user's stream in the player: its engine stream id, server, link and the video height it plays at. */
public class LPAVMediaModel {
    public int streamId;
    public String userId;
    public String tag;
    public String userIpAddr;
    /**
     * userPort is -1 when the announced address has no port.
     */
    public int userPort;
    public boolean isAudioOn;
    public boolean isVideoOn;
    public LPConstants.LPLinkType userLinkType;
    public LPConstants.LPMediaType mediaType;
    /**
     * videoHeight stays 0 until the engine reports a size.
     */
    public int videoHeight;
}
