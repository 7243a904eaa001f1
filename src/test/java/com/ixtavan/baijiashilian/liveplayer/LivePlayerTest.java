/*
 * Checks that LivePlayer turns engine messages into listener callbacks and passes capture and
 * video settings to its engine. setUp builds a fresh player with a listener that writes each
 * callback as a short text into events and keeps the last PCM buffer in audio. Tests inject
 * messages through the static LivePlayer.rtcPlayer and compare the event list. Because rtcPlayer
 * and the last-report timestamps are static, the throttling test zeroes those timestamps before it
 * starts.
 */
package com.ixtavan.baijiashilian.liveplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LivePlayerTest {

    private final List<String> events = new ArrayList<>();
    private byte[] audio;
    private LivePlayer player;

    @Before
    public void setUp() {
        player = new LivePlayer(RuntimeEnvironment.getApplication());
        player.setLivePlayerListener(new LivePlayer.LivePlayerListener() {
            public void onAVConnectSuccess(int streamId) { events.add("connect " + streamId); }
            public void onAVConnectFailed(int streamId) { events.add("connectFailed " + streamId); }
            public void onAVPlaySuccess(int streamId) { events.add("play " + streamId); }
            public void onAVPlayFailed(int streamId) { events.add("playFailed " + streamId); }
            public void onAVPlayLag(int streamId, int linkType) { events.add("lag " + streamId + " " + linkType); }
            public void onAVSpeechLevelReport(int level) { events.add("level " + level); }
            public void onAVPlaySwitch(int streamId) { events.add("switch " + streamId); }
            public void onStreamVideoSizeChanged(int streamId, int width, int height) {
                events.add("size " + streamId + " " + width + "x" + height);
            }
            public void onOpenCameraFailed(boolean isInitiative) { events.add("camera " + isInitiative); }
            public void onOpenAudioRecordFailed(boolean isInitiative) { events.add("mic " + isInitiative); }
            public void onUpserverDisconnect(int streamId) { events.add("up " + streamId); }
            public void onDownserverDisconnect(int streamId) { events.add("down " + streamId); }
            public void onAVAudioData(byte[] pcm) { audio = pcm; }
        });
    }

    @Test
    public void playingAStreamConnectsAndPlays() {
        // playAV returns the stream id, and the only events expected are a connect followed by a
        // play for that id.
        int streamId = player.playAV("rtmp://127.0.0.1:1935/live/1");
        assertEquals(Arrays.asList("connect " + streamId, "play " + streamId), events);
    }

    @Test
    public void connectFailuresAreReportedOncePerSecond() {
        // Zeroing the three timestamps lets the first report of each kind pass the one-second
        // limit, whatever earlier tests left in them.
        LivePlayer.mLastTimeofMsgAVConnectFail = 0;
        LivePlayer.mLastTimeofMsgUpserverDisconnect = 0;
        LivePlayer.mLastTimeofMsgDownserverDisconnect = 0;
        LivePlayer.rtcPlayer.sendMessage(101, 3, 0, null);
        LivePlayer.rtcPlayer.sendMessage(101, 4, 0, null);
        LivePlayer.rtcPlayer.sendMessage(500, 3, 0, null);
        LivePlayer.rtcPlayer.sendMessage(501, 4, 0, null);
        LivePlayer.rtcPlayer.sendMessage(500, 3, 0, null);
        // By these expectations, 101 for stream 3 is reported and 101 for stream 4 in the same
        // second is dropped. 500 and 501 are limited separately, so each passes once and the
        // repeated 500 is dropped.
        assertEquals(Arrays.asList("connectFailed 3", "up 3", "down 4"), events);

        // Moving the stored time back by 1001 ms puts the next failure more than a second after
        // the last one, so stream 4's failure becomes the fourth event.
        LivePlayer.mLastTimeofMsgAVConnectFail -= 1001; // a second has passed
        LivePlayer.rtcPlayer.sendMessage(101, 4, 0, null);
        assertEquals("connectFailed 4", events.get(3));
    }

    @Test
    public void playFailureLagAndSwitchReachTheListener() {
        LivePlayer.rtcPlayer.sendMessage(201, 2, 0, null);
        // The third argument reaches the listener as the lag's link type.
        LivePlayer.rtcPlayer.sendMessage(202, 2, 1, null);
        LivePlayer.rtcPlayer.sendMessage(203, 2, 0, null);
        assertEquals(Arrays.asList("playFailed 2", "lag 2 1", "switch 2"), events);
    }

    @Test
    public void speechLevelsAreReportedOnChangeOnly() {
        // The levels 8, 8, 5, 5, 2, 0, 0 are expected to yield four events, because a level equal
        // to the last one reported is dropped.
        for (int level : new int[]{8, 8, 5, 5, 2, 0, 0}) {
            LivePlayer.rtcPlayer.sendMessage(20, level, 0, null);
        }
        assertEquals(Arrays.asList("level 8", "level 5", "level 2", "level 0"), events);
    }

    @Test
    public void audioDataAndDeviceFailuresReachTheListener() {
        byte[] pcm = {1, 2, 3};
        LivePlayer.rtcPlayer.sendMessage(110, 0, 0, pcm);
        // assertSame requires that the listener receives the very array that was sent.
        assertSame(pcm, audio);

        LivePlayer.rtcPlayer.sendMessage(302, 0, 0, null);
        LivePlayer.rtcPlayer.sendMessage(301, 0, 0, null);
        // Events follow the send order, so the first of the two messages must be reported as the
        // camera failure; both carry isInitiative true.
        assertEquals(Arrays.asList("camera true", "mic true"), events);
    }

    @Test
    public void portraitCaptureAndFormatResetReachTheEngine() {
        player.publishAV("rtmp://127.0.0.1:1935/live/me");
        RTCPlayer engine = LivePlayer.rtcPlayer;
        // Publishing is expected to set capture to 360x480 at 15 fps, 500000 bps and a key-frame
        // interval of 2.
        assertArrayEquals(new int[]{360, 480, 15, 500000, 2},
                new int[]{engine.captureWidth, engine.captureHeight, engine.captureFps, engine.captureBps,
                        engine.captureKeyFrameInterval});

        // Resetting the format changes only width and height, keeping the bitrate, and capture
        // keeps running.
        player.videoCapturer.resetCaptureFormat(1280, 720);
        assertEquals(1280, engine.captureWidth);
        assertEquals(720, engine.captureHeight);
        assertEquals(500000, engine.captureBps);
        assertTrue(engine.capturing);
    }

    @Test
    public void videoSizeChangesAndRateSwitchesReachTheEngine() {
        int streamId = player.playAV("rtmp://127.0.0.1:1935/live/2");
        // Clears the connect and play events from playAV, so only the size event is compared.
        events.clear();
        LivePlayer.rtcPlayer.setStreamVideoSize(streamId, 320, 240);
        assertEquals(Arrays.asList("size " + streamId + " 320x240"), events);

        // 401 with a third argument of 0 sets videoRateSwitched, and with 1 clears it.
        LivePlayer.rtcPlayer.sendMessage(401, streamId, 0, null);
        assertTrue(LivePlayer.rtcPlayer.videoRateSwitched);
        LivePlayer.rtcPlayer.sendMessage(401, streamId, 1, null);
        assertFalse(LivePlayer.rtcPlayer.videoRateSwitched);
    }
}
