package com.baijiayun.livecore.wrapper.listener;

import com.baijiayun.livecore.context.LPConstants;

/** The room's media events, with the player's streams turned into user numbers (user ids). */
public interface LPAVListener {
    void onOpenAudioRecordFailed(boolean isInitiative);

    void onAVAudioData(byte[] pcm);

    void onOpenCameraFailed(boolean isInitiative);

    /**
     * linkType is the player's raw value, passed on unchanged.
     */
    void onPlayLag(String userNumber, int linkType);

    /**
     * autoSwitch is 1 when the engine switched on its own.
     */
    void onPlaySwitch(String userNumber, LPConstants.LPLinkType oldLinkType, LPConstants.LPMediaType mediaType, int autoSwitch);

    /**
     * Message texts name the user, or the stream id when the stream is unknown.
     */
    void onAVConnectFailed(String msg);

    void onAVPublishFailed(String msg);

    void onAVPlayFailed(String msg);

    void onAVSpeechLevelReport(int level);

    void onAVDownDisconnect(String msg);
}
