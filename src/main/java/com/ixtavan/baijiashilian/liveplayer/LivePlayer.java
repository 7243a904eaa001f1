package com.ixtavan.baijiashilian.liveplayer;

import android.content.Context;

import com.ixtavan.baijiashilian.liveplayer.tools.FileLog;

/**
 * The player over the RTC engine: plays and publishes streams, and hands the engine's messages
 * (through LivePlayerMessageHandler) and the camera's formats (through CaptureCapabilityCallback)
 * on. Stream ids are the engine's; the listener's caller turns them into users.
 */
public class LivePlayer {
    public static final String TAG = "LivePlayer";

    /**
     * Static: a second LivePlayer replaces the engine, and its message handler, for every
     * instance.
     */
    static RTCPlayer rtcPlayer;
    static long mLastTimeofMsgAVConnectFail;
    static long mLastTimeofMsgUpserverDisconnect;
    static long mLastTimeofMsgDownserverDisconnect;

    LivePlayerListener livePlayerListener;
    int lastSpeechLevel = -1;
    int captureVideoWidth = 640;
    int captureVideoHeight = 480;
    int captureVideoMaxFps = 15;
    /**
     * In kbps; publishAV passes it as bits per second, 500 * 1000 = 500000.
     */
    int captureVideoKbps = 500;
    int captureVideoKeyFrameInterval = 2;
    final VideoCapturerAndroid videoCapturer;

    public interface LivePlayerListener {
        void onAVConnectSuccess(int streamId);

        void onAVConnectFailed(int streamId);

        void onAVPlaySuccess(int streamId);

        void onAVPlayFailed(int streamId);

        void onAVPlayLag(int streamId, int linkType);

        void onAVSpeechLevelReport(int level);

        void onAVPlaySwitch(int streamId);

        void onStreamVideoSizeChanged(int streamId, int width, int height);

        void onOpenCameraFailed(boolean isInitiative);

        void onOpenAudioRecordFailed(boolean isInitiative);

        void onUpserverDisconnect(int streamId);

        void onDownserverDisconnect(int streamId);

        void onAVAudioData(byte[] pcm);
    }

    public LivePlayer(Context context) {
        // Set up before the engine so FileLog writes from the start; before init it drops lines.
        FileLog.init(context);
        rtcPlayer = new RTCPlayer();
        rtcPlayer.setOnMessageHandler(new LivePlayerMessageHandler(this));
        videoCapturer = new VideoCapturerAndroid(context);
        videoCapturer.setOnPortraitVideoSizeCallback(new CaptureCapabilityCallback(this));
    }

    public void setLivePlayerListener(LivePlayerListener listener) {
        livePlayerListener = listener;
    }

    /** Plays the stream at the address; returns its stream id. */
    public int playAV(String url) {
        // The returned id is the one the listener's messages carry.
        return rtcPlayer.playAV(url);
    }

    /** Starts the camera and capture and publishes them to the address; returns the stream id. */
    public int publishAV(String url) {
        // Set before the camera and publish start, so by default the stream goes out at 640x480,
        // 15 fps and 500000 bits/s.
        rtcPlayer.setVideoCaptureCapability(captureVideoWidth, captureVideoHeight, captureVideoMaxFps,
                captureVideoKbps * 1000, captureVideoKeyFrameInterval);
        // The camera and the engine's capture start on every call, before the stream is published.
        videoCapturer.startCapture(captureVideoWidth, captureVideoHeight);
        rtcPlayer.captureVideoStart();
        return rtcPlayer.publishAV(url);
    }

    public void attachAudio() {
        rtcPlayer.attachAudio();
    }

    public void detachAudio() {
        rtcPlayer.detachAudio();
    }

    public void switchVideoRate(boolean switched) {
        rtcPlayer.switchVideoRate(switched);
    }

    public int getStreamVideoWidth(int streamId) {
        return rtcPlayer.getStreamVideoWidth(streamId);
    }

    public int getStreamVideoHeight(int streamId) {
        return rtcPlayer.getStreamVideoHeight(streamId);
    }
}
