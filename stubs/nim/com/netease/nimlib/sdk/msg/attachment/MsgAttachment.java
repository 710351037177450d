// Stand-in for the NetEase IM/AV SDK, written from the app's calls.
package com.netease.nimlib.sdk.msg.attachment;

/**
 * Attachment of a message; the app writes its own for custom messages.
 */
public interface MsgAttachment {

    String toJson(boolean send);
}
