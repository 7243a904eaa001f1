/*
 * Names by its id the document removed from the room.
 */
package com.baijiayun.livecore.models.roomresponse;

public class LPResRoomDocDelModel {
    public String docId;
}
