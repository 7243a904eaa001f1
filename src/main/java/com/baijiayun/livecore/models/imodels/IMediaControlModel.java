package com.baijiayun.livecore.models.imodels;

/** The teacher's switch of one user's microphone and camera. */
public interface IMediaControlModel {
    IUserModel getUser();

    /**
     * The microphone's state to set; isVideoOn gives the camera's.
     */
    boolean isAudioOn();

    boolean isVideoOn();
}
