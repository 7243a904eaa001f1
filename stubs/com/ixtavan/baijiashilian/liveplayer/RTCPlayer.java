// Stand-in for the native RTC engine (com.ixtavan.baijiashilian.liveplayer.RTCPlayer): keeps the capture settings and the streams' video sizes in memory and reports through the engine's message codes.
package com.ixtavan.baijiashilian.liveplayer;

import java.util.HashMap;
import java.util.Map;

public class RTCPlayer {

    public interface OnMessageHandler {
        void onMessage(int what, int arg1, int arg2, byte[] data);
    }

    private OnMessageHandler messageHandler;
    private final Map<Integer, int[]> streamVideoSizes = new HashMap<>();
    private int nextStreamId = 1;

    public int captureWidth, captureHeight, captureFps, captureBps, captureKeyFrameInterval;
    public boolean capturing;
    public boolean audioAttached = true;
    public boolean videoRateSwitched;
    public int publishStreamId;

    public void setOnMessageHandler(OnMessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    /** Hands a message to the handler as the native engine does (a run or test may feed one). */
    public void sendMessage(int what, int arg1, int arg2, byte[] data) {
        if (messageHandler != null) {
            messageHandler.onMessage(what, arg1, arg2, data);
        }
    }

    public void setVideoCaptureCapability(int width, int height, int fps, int bps, int keyFrameInterval) {
        captureWidth = width;
        captureHeight = height;
        captureFps = fps;
        captureBps = bps;
        captureKeyFrameInterval = keyFrameInterval;
    }

    public void captureVideoStart() {
        capturing = true;
    }

    public void captureVideoStop() {
        capturing = false;
    }

    /** Opens a stream to the address: connect success then play success, or connect failure for no address. */
    public int playAV(String url) {
        int streamId = nextStreamId++;
        if (url == null || url.isEmpty()) {
            sendMessage(101, streamId, 0, null);
            return streamId;
        }
        sendMessage(100, streamId, 0, null);
        sendMessage(200, streamId, 0, null);
        return streamId;
    }

    /** Publishes the capture to the address: connect success, or connect failure for no address. */
    public int publishAV(String url) {
        publishStreamId = nextStreamId++;
        if (url == null || url.isEmpty()) {
            sendMessage(101, publishStreamId, 0, null);
            return publishStreamId;
        }
        streamVideoSizes.put(publishStreamId, new int[]{captureWidth, captureHeight});
        sendMessage(100, publishStreamId, 0, null);
        return publishStreamId;
    }

    public void attachAudio() {
        audioAttached = true;
    }

    public void detachAudio() {
        audioAttached = false;
    }

    public void switchVideoRate(boolean switched) {
        videoRateSwitched = switched;
    }

    /** A stream's decoded video changed size: kept and reported as the engine does. */
    public void setStreamVideoSize(int streamId, int width, int height) {
        streamVideoSizes.put(streamId, new int[]{width, height});
        sendMessage(400, streamId, 0, null);
    }

    public int getStreamVideoWidth(int streamId) {
        int[] size = streamVideoSizes.get(streamId);
        return size == null ? 0 : size[0];
    }

    public int getStreamVideoHeight(int streamId) {
        int[] size = streamVideoSizes.get(streamId);
        return size == null ? 0 : size[1];
    }
}
