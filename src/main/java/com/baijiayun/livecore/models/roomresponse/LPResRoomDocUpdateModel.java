/*
 * A document's new extra state: its page, step and scroll position.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPDocumentModel;

public class LPResRoomDocUpdateModel {
    public String docId;
    public LPDocumentModel.DocExtraModel docUpdateExtraModel;
}
