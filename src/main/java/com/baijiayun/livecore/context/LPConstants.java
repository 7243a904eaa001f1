package com.baijiayun.livecore.context;

public class LPConstants {

    /** The room server (room entry over HTTP, signalling over a websocket): the one address setting. */
    public static String ROOM_SERVER = "127.0.0.1:18081";

    /**
     * Entry sends these by enum name, so renaming a constant changes the value the room receives.
     */
    public enum LPUserType {
        Student, Teacher, Assistant, Visitor
    }

    /** How a stream travels: rtmp over TCP, the engine's other links over UDP. */
    public enum LPLinkType {
        TCP, UDP
    }

    public enum LPMediaType {
        Audio, Video
    }

    /** The speaker's volume from the engine's speech level: above 6 HIGH, above 3 MIDDLE, above 0 LOW. */
    public enum VolumeLevel {
        NONE, LOW, MIDDLE, HIGH
    }

    public enum LPRoomType {
        Normal, NewSmallGroup
    }

    /**
     * In ShapeMode, PPTView turns no page on a fling.
     */
    public enum PPTEditMode {
        Normal, ShapeMode
    }

    public enum ShapeType {
        Doodle
    }
}
