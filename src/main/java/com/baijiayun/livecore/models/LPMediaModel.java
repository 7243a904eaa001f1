package com.baijiayun.livecore.models;

/** A user's media as the room announces it ("media_publish"): the stream's address and what is on. */
public class LPMediaModel {
    /**
     * Users compare by number, so this matches other models of the same user.
     */
    public LPUserModel user;
    public String url;
    /** The tag of the media server that the stream goes through. */
    public String tag;
    public boolean audioOn;
    public boolean videoOn;
}
