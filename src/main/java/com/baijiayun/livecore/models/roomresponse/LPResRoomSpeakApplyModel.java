package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPUserModel;

/** A user asks to speak (apply true) or withdraws the request (apply false). */
public class LPResRoomSpeakApplyModel {
    /**
     * Equal to another user model when the user numbers match.
     */
    public LPUserModel user;
    public boolean apply;
}
