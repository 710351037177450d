// Stand-in for the NetEase IM/AV SDK, written from the app's calls.
package com.netease.nimlib.sdk.msg.constant;

/**
 * State of a message's attachment on this device: def (nothing fetched), transferred (the file is
 * here).
 */
public enum AttachStatusEnum {
    def,
    transferred
}
