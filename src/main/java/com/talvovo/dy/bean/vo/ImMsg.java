/*
 * Serializable holder of one chat line: the text, the sender name, picture and thumbnail paths, a
 * sender type and a picture flag. Each value is set independently, so pic is not derived from
 * whether the paths are filled.
 */
package com.talvovo.dy.bean.vo;

import java.io.Serializable;

/**
 * One chat message of a call: type 0 from the agent, 1 own.
 */
public class ImMsg implements Serializable {
    private String msg;
    private String name;
    private String picPath;
    private String thumbPath;
    /**
     * type defaults to 0, the agent value in the class comment, until it is set.
     */
    private int type;
    /**
     * Defaults to false when never set.
     */
    private boolean pic;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isPic() {
        return pic;
    }

    public void setPic(boolean pic) {
        this.pic = pic;
    }
}
