/*
 * Holds the latest video width, height and rotation in static fields, which onVideoResoluedChanged
 * sets together; they start at 640 by 480 with rotation 270.
 */
package com.talvovo.dy.model;

public class VideoResoluedManager {
    private static int mVideoWidth = 640;
    private static int mVideoHeight = 480;
    private static int mVideoRotate = 270;
    public static void onVideoResoluedChanged(int width, int height, int rotate) {
        mVideoWidth = width;
        mVideoHeight = height;
        mVideoRotate = rotate;
    }

    public static int getVideoWidth() {
        // A stored zero width or height falls back to 640 or 480; the rotation has no such
        // fallback.
        if (mVideoWidth == 0) return 640;
        return mVideoWidth;
    }
    public static int getVideoHeight() {
        if (mVideoHeight == 0) return 480;
        return mVideoHeight;
    }

    public static int getVideoRotate() {
        return mVideoRotate;
    }
}
