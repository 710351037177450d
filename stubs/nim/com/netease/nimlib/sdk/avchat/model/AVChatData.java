// Stand-in for the NetEase IM/AV SDK, written from the app's calls.
package com.netease.nimlib.sdk.avchat.model;

import java.io.Serializable;

/**
 * One call as a side sees it: its chat id, the other side's account and the caller's
 * extra text (AVChatNotifyOption.extendMessage).
 */
public class AVChatData implements Serializable {

    private final long chatId;
    private final String account;
    private final String extra;

    public AVChatData(long chatId, String account, String extra) {
        this.chatId = chatId;
        this.account = account;
        this.extra = extra;
    }

    public long getChatId() {
        return chatId;
    }

    public String getAccount() {
        return account;
    }

    public String getExtra() {
        return extra;
    }
}
