/*
 * The login answer. Code 0 comes with room info; any other code carries an error message.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPRoomInfo;

public class LPResRoomLoginModel {
    public int code;
    public String message;
    public LPRoomInfo room;
}
