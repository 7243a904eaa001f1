/*
 * Connects the room's media announcements and the LivePlayer engine's callbacks to the AV
 * listener. onMediaPublish reads each announced media URL into an LPAVMediaModel, starts
 * publishing or playing it, and indexes the model by the stream id the engine returns. Callbacks
 * that carry a stream id are posted to the main thread through onStream, so they read that index
 * on the thread that writes it. Callbacks without an id go to the listener directly, on whatever
 * thread the engine calls them from.
 */
package com.baijiayun.livecore.wrapper.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.context.LPSDKContext;
import com.baijiayun.livecore.models.LPIpAddress;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.wrapper.listener.LPAVListener;
import com.baijiayun.livecore.wrapper.model.LPAVMediaModel;
import com.ixtavan.baijiashilian.liveplayer.LivePlayer;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The room's audio and video over the LivePlayer. When the room announces a user's media
 * ("media_publish") it publishes the current user's and plays the others'. The player's messages
 * go on to the AV listener with the stream ids turned into users. Streams start on the main thread,
 * and messages that name a stream are handled there after the stream is known.
 */
public class LPAVManagerImpl implements LivePlayer.LivePlayerListener {

    /**
     * Receives the stream found for an id, or null when the id was never indexed.
     */
    private interface StreamAction {
        void run(LPAVMediaModel stream);
    }

    private final LPSDKContext sdkContext;
    private final LPAVListener listener;
    private final LivePlayer livePlayer;
    private final LPRecorderImpl recorder = new LPRecorderImpl();
    private final LPPlayerImpl player = new LPPlayerImpl();
    /**
     * Keyed by the engine's stream id. A plain HashMap is enough because the writer,
     * onMediaPublish, and the readers posted by onStream all run on the main thread.
     */
    private final Map<Integer, LPAVMediaModel> streams = new HashMap<>();
    /**
     * Main-looper handler. A posted lookup runs only after the current main-thread task ends, so
     * it runs after the put that follows publishAV or playAV, even when the engine calls back at
     * once.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public LPAVManagerImpl(Context context, LPSDKContext sdkContext, LPAVListener listener) {
        this.sdkContext = sdkContext;
        this.listener = listener;
        livePlayer = new LivePlayer(context);
        livePlayer.setLivePlayerListener(this);
        // Moving the events to the main thread keeps onMediaPublish on the same thread as the
        // stream lookups.
        sdkContext.getRoomClient().observe("media_publish", LPMediaModel.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(this::onMediaPublish);
    }

    private void onMediaPublish(LPMediaModel media) {
        URI url = URI.create(media.url);
        LPAVMediaModel stream = new LPAVMediaModel();
        stream.userId = media.user.userId;
        stream.tag = media.tag;
        stream.userIpAddr = url.getHost();
        stream.userPort = url.getPort();
        stream.isAudioOn = media.audioOn;
        stream.isVideoOn = media.videoOn;
        // Only the exact scheme "rtmp" selects TCP; any other scheme, or none, selects UDP.
        stream.userLinkType = "rtmp".equals(url.getScheme()) ? LPConstants.LPLinkType.TCP : LPConstants.LPLinkType.UDP;
        // Video wins whenever videoOn is set, whether or not audio is on too.
        stream.mediaType = media.videoOn ? LPConstants.LPMediaType.Video : LPConstants.LPMediaType.Audio;
        // Keyed by user id, so a second announcement for the same user replaces the first.
        player.getChmUserMediaModel().put(stream.userId, media);
        // Compares the whole user object with equals. The publish path also starts camera capture
        // before publishing.
        stream.streamId = media.user.equals(sdkContext.getCurrentUser())
                ? livePlayer.publishAV(media.url) : livePlayer.playAV(media.url);
        // If the engine returns an id already indexed, the older model is replaced.
        streams.put(stream.streamId, stream);
    }

    /** Runs the action on the main thread with the stream, null when it is not one of this room's. */
    private void onStream(int streamId, StreamAction action) {
        handler.post(() -> action.run(streams.get(streamId)));
    }

    private static String who(LPAVMediaModel stream, int streamId) {
        // With a null stream and id 7 this gives "stream 7"; otherwise it names the stream's user
        // id.
        return stream == null ? "stream " + streamId : "user " + stream.userId;
    }

    public LivePlayer getLivePlayer() {
        return livePlayer;
    }

    public LPRecorderImpl getRecorder() {
        return recorder;
    }

    public LPPlayerImpl getPlayer() {
        return player;
    }

    /** Media goes through the LivePlayer's engine here, not WebRTC. */
    public boolean isUseWebRTC() {
        return false;
    }

    /** The current user's published stream connected: it goes up through its server. */
    @Override
    public void onAVConnectSuccess(int streamId) {
        onStream(streamId, stream -> {
            // Only the current user's stream counts as an up-link; a connect success for anyone
            // else is ignored. This check compares user ids, not user objects.
            if (stream != null && stream.userId.equals(sdkContext.getCurrentUser().userId)) {
                LPIpAddress server = new LPIpAddress(stream.userIpAddr, stream.userPort);
                server.tag = stream.tag;
                // Until this runs, getUpLinkServer returns null.
                recorder.upLinkServer = server;
                player.getChmUserStream().put(stream.userId, stream);
            }
        });
    }

    @Override
    public void onAVConnectFailed(int streamId) {
        onStream(streamId, stream -> listener.onAVConnectFailed("AV connect failed: " + who(stream, streamId)));
    }

    @Override
    public void onAVPlaySuccess(int streamId) {
        onStream(streamId, stream -> {
            if (stream != null) {
                player.getChmUserStream().put(stream.userId, stream);
            }
        });
    }

    @Override
    public void onAVPlayFailed(int streamId) {
        onStream(streamId, stream -> listener.onAVPlayFailed("AV play failed: " + who(stream, streamId)));
    }

    @Override
    public void onAVPlayLag(int streamId, int linkType) {
        onStream(streamId, stream -> {
            if (stream != null) {
                listener.onPlayLag(stream.userId, linkType);
            }
        });
    }

    @Override
    public void onAVSpeechLevelReport(int level) {
        // No stream id is involved, so this is not posted and runs on the engine's calling thread.
        listener.onAVSpeechLevelReport(level);
    }

    /** The engine moved the stream to another server on its own (autoSwitch 1). */
    @Override
    public void onAVPlaySwitch(int streamId) {
        onStream(streamId, stream -> {
            if (stream != null) {
                // The stream's stored link type is passed as the old link type, and 1 marks the
                // switch as automatic.
                listener.onPlaySwitch(stream.userId, stream.userLinkType, stream.mediaType, 1);
            }
        });
    }

    @Override
    public void onStreamVideoSizeChanged(int streamId, int width, int height) {
        onStream(streamId, stream -> {
            if (stream != null) {
                // Only the height is kept; the width is dropped.
                stream.videoHeight = height;
            }
        });
    }

    @Override
    public void onOpenCameraFailed(boolean isInitiative) {
        listener.onOpenCameraFailed(isInitiative);
    }

    @Override
    public void onOpenAudioRecordFailed(boolean isInitiative) {
        listener.onOpenAudioRecordFailed(isInitiative);
    }

    @Override
    public void onUpserverDisconnect(int streamId) {
        onStream(streamId, stream -> listener.onAVPublishFailed("up-link server disconnected: " + who(stream, streamId)));
    }

    @Override
    public void onDownserverDisconnect(int streamId) {
        onStream(streamId, stream -> listener.onAVDownDisconnect("down-link server disconnected: " + who(stream, streamId)));
    }

    @Override
    public void onAVAudioData(byte[] pcm) {
        // The same array is passed on, unposted, on the engine's thread.
        listener.onAVAudioData(pcm);
    }
}
