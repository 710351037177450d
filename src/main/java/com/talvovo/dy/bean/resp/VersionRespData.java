/*
 * Holds the newest version's code, update type, description and link, all as strings.
 */
package com.talvovo.dy.bean.resp;

/**
 * Newest app version: code is the version code, type "1" forced, "2" normal, "3" silent.
 */
public class VersionRespData {
    /**
     * A string, so comparing it with an installed integer version code needs parsing first. As
     * text, "10" sorts before "9".
     */
    private String code;
    private String type;
    private String descript;
    private String link;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
