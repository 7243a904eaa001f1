/*
 * Handles capturer callbacks by pushing a new capture capability to the static rtcPlayer, using
 * the LivePlayer's frame rate, key-frame interval and bitrate. Kilobits are multiplied by 1000 to
 * give bits per second. A portrait size derives the width from the capture height, while a reset
 * format uses the given size and restarts capture.
 */
package com.ixtavan.baijiashilian.liveplayer;

import com.ixtavan.baijiashilian.liveplayer.camera.CameraEnumerationAndroid;
import com.ixtavan.baijiashilian.liveplayer.tools.AVLogger;

class CaptureCapabilityCallback implements VideoCapturerAndroid.OnPortraitVideoSizeCallback {
    CaptureCapabilityCallback(LivePlayer player) {
        this.player = player;
    }

    final LivePlayer player;


    @Override
    public void onPortraitVideoSize() {
        // Width is three quarters of the height in integer math: a height of 640 gives 480, and
        // 641 also gives 480.
        LivePlayer.rtcPlayer.setVideoCaptureCapability(player.captureVideoHeight * 3 / 4, player.captureVideoHeight,
                player.captureVideoMaxFps, player.captureVideoKbps * 1000, player.captureVideoKeyFrameInterval);

    }

    @Override
    public void onResetCaptureFormat(CameraEnumerationAndroid.CaptureFormat captureFormat) {
        AVLogger.d(LivePlayer.TAG, "set capability width=" + captureFormat.width + ", height=" + captureFormat.height);
        LivePlayer.rtcPlayer.setVideoCaptureCapability(captureFormat.width, captureFormat.height, player.captureVideoMaxFps,
                player.captureVideoKbps * 1000, player.captureVideoKeyFrameInterval);
        // Capture is stopped and started again after the new capability is set; the format change
        // arrives while capture is already running.
        LivePlayer.rtcPlayer.captureVideoStop();
        LivePlayer.rtcPlayer.captureVideoStart();
    }
}
