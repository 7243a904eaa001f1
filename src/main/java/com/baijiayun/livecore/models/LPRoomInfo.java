/*
 * Room info from a successful login answer, kept in the room's shared context.
 */
package com.baijiayun.livecore.models;

import com.baijiayun.livecore.context.LPConstants;

public class LPRoomInfo {
    public long roomId;
    public String title;
    public LPConstants.LPRoomType roomType;
    public boolean groupUsersPublic;
    public String whiteboardBackgroundUrl;
}
