package com.talvovo.dy.bean.vo;

/**
 * Link of a video banner, parsed from figures_links.
 */
public class BannerLink {
    /**
     * Null until set; spelled videoid, with a lower-case i.
     */
    private String videoid;

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }
}
