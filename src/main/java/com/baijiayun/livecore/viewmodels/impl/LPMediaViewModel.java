package com.baijiayun.livecore.viewmodels.impl;

import android.content.Context;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.utils.LPKVOSubject;
import com.baijiayun.livecore.utils.LPLogger;
import com.baijiayun.livecore.wrapper.impl.LPAVManagerImpl;
import com.baijiayun.livecore.wrapper.model.LPAVMediaModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The room's audio and video: the AV manager that publishes and plays the users' media, the
 * speaker's volume level and, by user, the records of lagging streams (kept by MediaAVListener).
 */
public class LPMediaViewModel {
    private final LPSDKContext sdkContext;
    /**
     * Package-private, like the maps and counts below, so classes of this package such as
     * MediaAVListener can reach it.
     */
    final LPAVManagerImpl avManager;
    /**
     * NONE until a level is first set.
     */
    final LPKVOSubject<LPConstants.VolumeLevel> volumeLevelSubject = new LPKVOSubject<>(LPConstants.VolumeLevel.NONE);
    /** "0" for the local stream, "1" for a remote one. */
    final Map<String, String> lagStreamTypeMap = new ConcurrentHashMap<>();
    /**
     * A ConcurrentHashMap, which takes no null keys or values.
     */
    final Map<String, String> upLinkServerTagMap = new ConcurrentHashMap<>();
    final Map<String, String> lagServerTagMap = new ConcurrentHashMap<>();
    final Map<String, String> lagMediaStateMap = new ConcurrentHashMap<>();
    final Map<String, String> lagLinkTypeMap = new ConcurrentHashMap<>();
    int localLagCount;
    int remoteLagCount;

    public LPMediaViewModel(Context context, LPSDKContext sdkContext) {
        this.sdkContext = sdkContext;
        // The listener is given this view model, so it can write the lag maps and counts.
        avManager = new LPAVManagerImpl(context, sdkContext, new MediaAVListener(this));
    }

    LPSDKContext getLPSDKContext() {
        return sdkContext;
    }

    /** The height of the user's video as the engine last reported it; 0 before the first frame. */
    int getVideoState(String userNumber) {
        // Null when the player holds no stream for the user; this is read as 0.
        LPAVMediaModel stream = avManager.getPlayer().getChmUserStream().get(userNumber);
        return stream == null ? 0 : stream.videoHeight;
    }

    /** type 3: connection (connect or down-link), 4: play, 5: publish. */
    void onMediaError(int type, String msg) {
        // The error is only logged, under the "media" tag.
        LPLogger.d("media", "media error " + type + ": " + msg);
    }
}
