/*
 * Carries an error code and a list of FriendMsg entries, each holding display strings and an
 * online flag. Values pass through plain getters and setters with no checks and no copying.
 */
package com.talvovo.dy.bean.resp;

import java.util.ArrayList;

/**
 * Friend list (the whole body of /friend/list/).
 */
public class FriendListRespData {
    /**
     * A primitive int defaults to 0 when never set, so an absent code cannot be told apart from a
     * code of zero.
     */
    private int errCode;
    /**
     * Stays null until setData runs. The setter stores the given list itself, so later changes to
     * that list show through getData.
     */
    private ArrayList<FriendMsg> data;

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public ArrayList<FriendMsg> getData() {
        return data;
    }

    public void setData(ArrayList<FriendMsg> data) {
        this.data = data;
    }
    public static class FriendMsg {
        private String header;
        private String nick;
        private String remarks;
        private String desc;
        /**
         * False unless set, so an entry whose online value was never supplied reads as offline.
         */
        private boolean online;

        public String getHeader() {
            return header;
        }

        public void setHeader(String header) {
            this.header = header;
        }

        public String getNick() {
            return nick;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public boolean isOnline() {
            return online;
        }

        public void setOnline(boolean online) {
            this.online = online;
        }
    }
}
