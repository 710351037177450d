// Stand-in for the NetEase IM/AV SDK, written from the app's calls.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.Map;

/**
 * A message. On the receiving side getSessionId is the sender's account (P2P) or the team id.
 */
public interface IMMessage {

    String getSessionId();

    SessionTypeEnum getSessionType();

    String getContent();

    MsgTypeEnum getMsgType();

    MsgAttachment getAttachment();

    AttachStatusEnum getAttachStatus();

    Map<String, Object> getRemoteExtension();

    void setRemoteExtension(Map<String, Object> remoteExtension);
}
