package com.ixtavan.baijiashilian.liveplayer.camera;

public class CameraEnumerationAndroid {

    /** A size that the camera captures at. */
    public static class CaptureFormat {
        /**
         * Fixed once made.
         */
        public final int width;
        public final int height;

        public CaptureFormat(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
