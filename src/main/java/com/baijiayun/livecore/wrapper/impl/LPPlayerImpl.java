package com.baijiayun.livecore.wrapper.impl;

import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.wrapper.model.LPAVMediaModel;

import java.util.concurrent.ConcurrentHashMap;

/** The users' media by user id: as the room announced it, and the streams that play (or, for the current user, are published). */
public class LPPlayerImpl {
    /**
     * Set when a stream plays or the current user's connects; a user's later stream replaces the
     * earlier one.
     */
    private final ConcurrentHashMap<String, LPAVMediaModel> chmUserStream = new ConcurrentHashMap<>();
    /**
     * Set on every announcement, before its stream starts.
     */
    private final ConcurrentHashMap<String, LPMediaModel> chmUserMediaModel = new ConcurrentHashMap<>();

    public ConcurrentHashMap<String, LPAVMediaModel> getChmUserStream() {
        return chmUserStream;
    }

    public ConcurrentHashMap<String, LPMediaModel> getChmUserMediaModel() {
        return chmUserMediaModel;
    }
}
