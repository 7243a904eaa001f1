/*
 * The room's whole document list, with the document, page and page id shown now.
 */
package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.models.LPDocumentModel;

import java.util.List;

public class LPResRoomDocAllModel {
    public List<LPDocumentModel> docList;
    public String docId;
    public int page;
    public int pageId;
}
