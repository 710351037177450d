/*
 * Serializable holder for one user row: id, key, nick, header, a type set locally and a friend
 * flag. Every value is stored as given.
 */
package com.talvovo.dy.bean.vo;

import java.io.Serializable;

/**
 * A user found or asking for friendship; type is set locally (1 search hit, 2 request).
 */
public class UserMsg implements Serializable {
    private String id;
    private String key;
    private String nick;
    private String header;
    /**
     * Defaults to 0, which is neither 1 nor 2 from the class comment, so an object whose type was
     * never set matches neither kind.
     */
    private int type;
    /**
     * Defaults to false when never set.
     */
    private boolean isfriend;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isIsfriend() {
        return isfriend;
    }

    public void setIsfriend(boolean isfriend) {
        this.isfriend = isfriend;
    }
}
