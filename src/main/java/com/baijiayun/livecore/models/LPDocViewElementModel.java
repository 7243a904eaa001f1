package com.baijiayun.livecore.models;

/** Where an open H5 document's window stands (fractions of the room area as text). */
public class LPDocViewElementModel {
    public String docId;
    /**
     * max and full are 1 or 0, as WindowRepositionListener sets them.
     */
    public int max;
    public int full;
    public String width;
    public String height;
    public String x;
    public String y;
}
