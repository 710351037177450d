// Stand-in for the NetEase IM/AV SDK, written from the app's calls.
package com.netease.nimlib.sdk.msg.model;

/**
 * Event type of an observer the app registers; nothing in-process raises it.
 */
public class RevokeMsgNotification {
}
