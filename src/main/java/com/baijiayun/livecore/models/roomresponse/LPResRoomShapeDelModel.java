package com.baijiayun.livecore.models.roomresponse;

import java.util.List;

/** Shapes removed from one page of a document. */
public class LPResRoomShapeDelModel {
    public String docId;
    public int page;
    /**
     * Ids of the shapes to remove from that page.
     */
    public List<String> shapeIds;
}
