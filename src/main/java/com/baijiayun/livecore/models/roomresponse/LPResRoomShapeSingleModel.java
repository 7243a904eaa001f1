package com.baijiayun.livecore.models.roomresponse;

import com.baijiayun.livecore.context.LPConstants;

import java.util.List;

/** One shape drawn on one page of a document. */
public class LPResRoomShapeSingleModel {
    public String docId;
    public int page;
    public Shape shape;

    /**
     * points holds 2n floats for n points: [x1, y1, x2, y2, ...].
     */
    public static class Shape {
        public String id;
        public LPConstants.ShapeType type;
        /** x and y of each point in turn. */
        public List<Float> points;
    }
}
