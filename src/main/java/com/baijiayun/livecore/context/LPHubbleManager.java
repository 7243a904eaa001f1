package com.baijiayun.livecore.context;

import com.baijiayun.livecore.utils.LPLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The room's media quality reports: each event is kept as a line of its records (and logged).
 */
public class LPHubbleManager {
    /**
     * Single adds are synchronized. Iterating over the list must hold the list's own lock, as
     * Collections.synchronizedList requires.
     */
    public final List<String> records = Collections.synchronizedList(new ArrayList<>());

    /** A downlink stream blocked (lagged) on the server at ipAddr. */
    public void onUDPDownBlock(boolean isAudio, String ipAddr, String userNumber, int linkType, LPConstants.LPLinkType userLinkType) {
        // One line per event: direction, media kind, server, user, link number and link type.
        record("down block " + (isAudio ? "audio" : "video") + " " + ipAddr + " user " + userNumber
                + " link " + linkType + " " + userLinkType);
    }

    /** A stream moved from one media server to another (autoSwitch 1 when the engine did it itself). */
    public void onMediaServerChange(int type, boolean isAudio, String oldServer, String newServer, int autoSwitch,
                                    LPConstants.LPLinkType oldLinkType) {
        record("server change " + type + " " + (isAudio ? "audio" : "video") + " " + oldServer + " -> " + newServer
                + " auto " + autoSwitch + " " + oldLinkType);
    }

    /**
     * Each event is logged first and then appended, keeping the records in the order the events
     * arrived.
     */
    private void record(String event) {
        LPLogger.d("hubble", event);
        records.add(event);
    }
}
