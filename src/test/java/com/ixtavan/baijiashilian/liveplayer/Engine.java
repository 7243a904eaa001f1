package com.ixtavan.baijiashilian.liveplayer;

/** The engine that the newest LivePlayer drives, for tests outside the player's package. */
public class Engine {
    /**
     * The engine is held in a static field, so this is the one created by the most recent
     * LivePlayer.
     */
    public static RTCPlayer current() {
        return LivePlayer.rtcPlayer;
    }

    /** As if a second had passed since the last connect failure was reported. */
    public static void forgetConnectFailures() {
        // A last-failure time of zero puts the next failure outside the one-second window.
        LivePlayer.mLastTimeofMsgAVConnectFail = 0;
    }
}
