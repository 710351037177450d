package com.talvovo.dy.bean.vo;

import java.io.Serializable;

/**
 * A picture sent in a call: local path and URL.
 */
public class PicPathBean implements Serializable {
    /**
     * Serializable, so it can travel in an Intent or Bundle; either path may be null.
     */
    private String nativePath;
    private String webPath;

    public String getNativePath() {
        return nativePath;
    }

    public void setNativePath(String nativePath) {
        this.nativePath = nativePath;
    }

    public String getWebPath() {
        return webPath;
    }

    public void setWebPath(String webPath) {
        this.webPath = webPath;
    }
}
