/*
 * Names a page by its document id and its page id.
 */
package com.baijiayun.livecore.models.roomresponse;

public class LPRoomDocPageModel {
    public String docId;
    public int pageId;
}
