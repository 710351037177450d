// Stand-in for the NetEase IM/AV SDK, written from the app's calls.
package com.netease.nimlib.sdk.avchat.model;

/**
 * Options of call2: the text the callee gets with the call, and whether to keep calling a callee
 * who is not online (false: the call fails at once).
 */
public class AVChatNotifyOption {

    public String extendMessage;
    public boolean forceKeepCalling;
}
