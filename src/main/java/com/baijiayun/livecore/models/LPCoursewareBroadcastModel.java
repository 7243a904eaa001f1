package com.baijiayun.livecore.models;

/** A message that an H5 document sends to the same document of the other clients. */
public class LPCoursewareBroadcastModel {
    /**
     * Any JSON value. Gson reads it as a map, list, string, double or boolean.
     */
    public Object value;
}
