// Stand-in for the NetEase IM/AV SDK, written from the app's calls.
package com.netease.nimlib.sdk.msg;

import android.net.Uri;

import com.netease.nimlib.sdk.InProcessNet;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.File;

/**
 * Makes the messages to send; sessionId is the receiving account (P2P) or the team id (Team).
 */
public final class MessageBuilder {

    private MessageBuilder() {
    }

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return new InProcessNet.Msg(sessionId, sessionType, MsgTypeEnum.text, text, null);
    }

    /** The picture is not uploaded: its URL is the file's own URI, readable in this process. No text. */
    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        // The real SDK uploads the file on sending and gives a server URL.
        ImageAttachment image = new ImageAttachment(file.getAbsolutePath(), Uri.fromFile(file).toString());
        return new InProcessNet.Msg(sessionId, sessionType, MsgTypeEnum.image, "", image);
    }

    /** The config changes nothing in-process. */
    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String content,
                                                MsgAttachment attachment, CustomMessageConfig config) {
        return new InProcessNet.Msg(sessionId, sessionType, MsgTypeEnum.custom, content, attachment);
    }
}
