// Stand-in for the device camera (com.ixtavan.baijiashilian.liveplayer.VideoCapturerAndroid): no frames; it tells its callback when it captures in portrait and when its capture format is reset.
package com.ixtavan.baijiashilian.liveplayer;

import android.content.Context;
import android.content.res.Configuration;

import com.ixtavan.baijiashilian.liveplayer.camera.CameraEnumerationAndroid;

public class VideoCapturerAndroid {

    public interface OnPortraitVideoSizeCallback {
        void onPortraitVideoSize();

        void onResetCaptureFormat(CameraEnumerationAndroid.CaptureFormat captureFormat);
    }

    private final Context context;
    private OnPortraitVideoSizeCallback portraitVideoSizeCallback;
    public CameraEnumerationAndroid.CaptureFormat captureFormat;

    public VideoCapturerAndroid(Context context) {
        this.context = context;
    }

    public void setOnPortraitVideoSizeCallback(OnPortraitVideoSizeCallback callback) {
        portraitVideoSizeCallback = callback;
    }

    /** Starts capturing at the size; with the device held upright the callback is told of the portrait size. */
    public void startCapture(int width, int height) {
        captureFormat = new CameraEnumerationAndroid.CaptureFormat(width, height);
        if (portraitVideoSizeCallback != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            portraitVideoSizeCallback.onPortraitVideoSize();
        }
    }

    /** The camera falls back to another format (as a device does when the asked size is not supported). */
    public void resetCaptureFormat(int width, int height) {
        captureFormat = new CameraEnumerationAndroid.CaptureFormat(width, height);
        if (portraitVideoSizeCallback != null) {
            portraitVideoSizeCallback.onResetCaptureFormat(captureFormat);
        }
    }
}
