package com.baijiayun.livecore.context;

public class LPConstants {

    /** The room server (room entry over HTTP, signalling over a websocket): the one address setting. */
    public static String ROOM_SERVER = "127.0.0.1:18081";

    public enum LPUserType {
        Student, Teacher, Assistant, Visitor
    }

    public enum LPRoomType {
        Normal, NewSmallGroup
    }

    public enum PPTEditMode {
        Normal, ShapeMode
    }

    public enum ShapeType {
        Doodle
    }
}
