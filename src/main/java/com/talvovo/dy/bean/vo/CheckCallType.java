/*
 * Holds one call scene with an int type, a name, an image path and a description.
 */
package com.talvovo.dy.bean.vo;

/**
 * One call scene; type 1 is the SOS row, sceneImg is a path under Configure.BaseUrl.
 */
public class CheckCallType {
    /**
     * Primitive int, so an unset type reads 0 and never matches the SOS value 1.
     */
    private int type;
    private String scene;
    /**
     * A relative path under Configure.BaseUrl. This class does not join the two into a full
     * address.
     */
    private String sceneImg;
    private String desc;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getSceneImg() {
        return sceneImg;
    }

    public void setSceneImg(String sceneImg) {
        this.sceneImg = sceneImg;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
