/*
 * A document added to the room, as the room message carries it.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPDocumentModel;

public class LPResRoomDocAddModel {
    public LPDocumentModel doc;
}
