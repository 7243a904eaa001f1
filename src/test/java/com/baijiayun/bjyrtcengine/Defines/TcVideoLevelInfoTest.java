/*
 * Checks how TcVideoLevelInfo picks an encoder level from a frame size and reports a size change.
 * The frame size and the optional minimum bitrate and maximum frame rate go into the VideoEncParam
 * that getVidenEncParam returns, and isVideoResolutionChanged updates the stored size that later
 * level lookups use.
 */
package com.baijiayun.bjyrtcengine.Defines;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import rtc.video.encoder.VideoEncParam;

public class TcVideoLevelInfoTest {

    @Test
    public void encoderSettingsFollowTheSize() {
        VideoEncParam param = new TcVideoLevelInfo(640, 480, 300, 20).getVidenEncParam();
        assertEquals(62, param.videoLevel);
        assertEquals(300, param.minBitrate);
        assertEquals(20, param.maxFramerate);

        // With only width and height, the encoder param gets a minimum bitrate of 100 and a
        // maximum frame rate of 15.
        VideoEncParam defaults = new TcVideoLevelInfo(1280, 720).getVidenEncParam();
        assertEquals(112, defaults.videoLevel);
        assertEquals(100, defaults.minBitrate);
        assertEquals(15, defaults.maxFramerate);
    }

    @Test
    public void otherSizesFallBackToTheLowestLevel() {
        assertEquals(56, new TcVideoLevelInfo(320, 240).getVideoLevel());
        // Orientation matters: 480x640 is not treated as 640x480, so it falls back to 56 like any
        // size not matched exactly.
        assertEquals(56, new TcVideoLevelInfo(480, 640).getVideoLevel());
        assertEquals(56, new TcVideoLevelInfo(1920, 1080).getVideoLevel());
    }

    @Test
    public void resolutionChangeIsStoredAndReportedOnce() {
        TcVideoLevelInfo info = new TcVideoLevelInfo(320, 240);
        // Passing the stored size again reports no change.
        assertFalse(info.isVideoResolutionChanged(320, 240));
        // A new size returns true and is stored, so the level read next is the one for 1280x720
        // and the same size a second time returns false.
        assertTrue(info.isVideoResolutionChanged(1280, 720));
        assertEquals(112, info.getVidenEncParam().videoLevel);
        assertFalse(info.isVideoResolutionChanged(1280, 720));
    }
}
