/*
 * Holds one social login: an int type plus the unionId, openid, nick and header strings.
 */
package com.talvovo.dy.bean.req;

/**
 * Request of /tencent/login (type 0 WeChat, 1 QQ).
 */
public class TencentLoginReqData extends BaseReq {
    /**
     * An int with no default, so a request built without setType reads as type 0, the first of the
     * two kinds.
     */
    private int type;
    private String unionId;
    private String openid;
    private String nick;
    private String header;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }
}
