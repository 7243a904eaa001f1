/*
 * The page shown now: its document, its page index and its page id.
 */
package com.baijiayun.livecore.models.roomresponse;

public class LPResRoomPageChangeModel {
    public String docId;
    public int page;
    public int pageId;
}
