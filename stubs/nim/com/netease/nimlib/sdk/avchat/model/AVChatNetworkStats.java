// Stand-in for the NetEase IM/AV SDK, written from the app's calls.
package com.netease.nimlib.sdk.avchat.model;

/**
 * Network figures of a call (loss rates in percent, round trip in ms).
 */
public class AVChatNetworkStats {

    public int audioLostRate;
    public int videoLostRate;
    public int rtt;
}
