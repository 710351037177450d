/*
 * Holds the profile values nick, sex and brithday for one update.
 */
package com.talvovo.dy.bean.req;

/**
 * Request of /user/modifyAddition.
 */
public class ModifyAdditionReqData extends BaseReq {
    private String nick;
    /**
     * sex is a String, so whatever encoding the caller uses passes through unchanged; nothing here
     * checks it.
     */
    private String sex;
    private String brithday;

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBrithday() {
        return brithday;
    }

    public void setBrithday(String brithday) {
        this.brithday = brithday;
    }
}
