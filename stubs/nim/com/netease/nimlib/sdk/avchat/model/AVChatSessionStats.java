// Stand-in for the NetEase IM/AV SDK, written from the app's calls.
package com.netease.nimlib.sdk.avchat.model;

/**
 * Type of an AVChatStateObserver argument; no media in-process, so none is made.
 */
public class AVChatSessionStats {
}
