/*
 * Holds a capture size with a minimum bitrate and maximum frame rate, and turns them into a
 * VideoEncParam whose level is looked up from the width and height. isVideoResolutionChanged both
 * tests and stores a new size, so a later getVidenEncParam call reflects it.
 */
package com.baijiayun.bjyrtcengine.Defines;

import rtc.video.encoder.VideoEncParam;

public class TcVideoLevelInfo {
    public int mVideoWidth;
    public int mHeight;
    public int mMinBitrate;
    public int maxFramerate;
    public int videoLevel;

    public TcVideoLevelInfo(int width, int height, int minBitrate, int maxFramerate) {
        mVideoWidth = width;
        mHeight = height;
        mMinBitrate = minBitrate;
        this.maxFramerate = maxFramerate;
    }

    public VideoEncParam getVidenEncParam() {
        VideoEncParam videoEncParam = new VideoEncParam();
        videoEncParam.maxFramerate = maxFramerate;
        videoEncParam.minBitrate = mMinBitrate;
        videoEncParam.videoLevel = getVideoLevel();
        return videoEncParam;
    }

    public TcVideoLevelInfo(int width, int height) {
        this(width, height, 100, 15);
    }

    /**
     * Only three exact sizes get their own level; any other size, such as 1920x1080 or 240x320,
     * falls back to the 320x240 level of 56.
     */
    public int getVideoLevel() {
        int videoLevel;
        if (mVideoWidth == 320 && mHeight == 240) {
            videoLevel = 56;
        } else if (mVideoWidth == 640 && mHeight == 480) {
            videoLevel = 62;
        } else if (mVideoWidth == 1280 && mHeight == 720) {
            videoLevel = 112;
        } else {
            videoLevel = 56;
        }
        return videoLevel;
    }

    /**
     * On a match the fields stay as they are; otherwise they are overwritten before returning
     * true, so a second call with the same size returns false.
     */
    public boolean isVideoResolutionChanged(int videoWidth, int videoHeight) {
        if (mVideoWidth == videoWidth && mHeight == videoHeight) {
            return false;
        }
        this.mVideoWidth = videoWidth;
        this.mHeight = videoHeight;
        return true;
    }
}
