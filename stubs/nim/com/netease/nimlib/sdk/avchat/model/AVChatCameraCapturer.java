// Stand-in for the NetEase IM/AV SDK, written from the app's calls.
package com.netease.nimlib.sdk.avchat.model;

import android.hardware.Camera;

/**
 * The camera a call sends from: the front one first; switchCamera turns to the other one when the
 * device has more than one.
 */
public class AVChatCameraCapturer {

    private boolean front = true;

    public static boolean hasMultipleCameras() {
        return Camera.getNumberOfCameras() > 1;
    }

    /**
     * Only flips a flag here; the real capturer changes the camera it films with.
     */
    public void switchCamera() {
        if (hasMultipleCameras()) {
            front = !front;
        }
    }
}
