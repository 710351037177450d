/*
 * Holds one group talk message: the sender's nick, head image URL, yxId and phone, the text in
 * context, the teamId, and msgtime as a string, plus a type and a self flag. Every value is stored
 * exactly as given, with no checks.
 */
package com.talvovo.dy.bean.vo;

/**
 * One message of a group talk: type 0 chat, 1 notice.
 */
public class TswyMsgBean {
    private String nickName;
    private String headUrl;
    private String yxId;
    private String context;
    private String teamId;
    private String msgtime;
    private String phone;
    /**
     * Defaults to 0, the chat kind, when never set.
     */
    private int type;
    /**
     * Defaults to false. It is a plain flag and is not worked out from yxId or phone.
     */
    private boolean self;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getYxId() {
        return yxId;
    }

    public void setYxId(String yxId) {
        this.yxId = yxId;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getMsgtime() {
        return msgtime;
    }

    public void setMsgtime(String msgtime) {
        this.msgtime = msgtime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }
}
