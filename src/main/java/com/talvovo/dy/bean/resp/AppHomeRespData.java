/*
 * Maps the home page reply: a notice, the home figures, a raw service list, help videos, a flash
 * string and dial labels. serviceList stays an untyped fastjson JSONArray and dialLabel stays a
 * String holding JSON, so both need reading by the caller, while the other parts bind to nested
 * classes. Help is Serializable so its entries can go into an Intent or Bundle; the other nested
 * classes are not.
 */
package com.talvovo.dy.bean.resp;

import com.alibaba.fastjson.JSONArray;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Home page data. dialLabel is the text of a JSON array of labels.
 */
public class AppHomeRespData {
    /**
     * Null when the reply lacks a notice; Notice.has is a separate flag, so check both the object
     * and the flag.
     */
    private Notice notice;
    private List<HomeFigure> homeFigure;
    /**
     * Kept as JSONArray rather than typed objects, so each element must be read with fastjson
     * getters such as getJSONObject.
     */
    private JSONArray serviceList;
    /**
     * ArrayList is Serializable and so is Help, so the whole list can be passed as one
     * Serializable extra; a plain List type would not guarantee that.
     */
    private ArrayList<Help> help;
    private String flash;
    /**
     * JSON text, not an array: parse it first, for example with JSONArray.parseArray; it is null
     * if the reply omits it.
     */
    private String dialLabel;

    public Notice getNotice() {
        return notice;
    }

    public void setNotice(Notice notice) {
        this.notice = notice;
    }

    public List<HomeFigure> getHomeFigure() {
        return homeFigure;
    }

    public void setHomeFigure(List<HomeFigure> homeFigure) {
        this.homeFigure = homeFigure;
    }

    public JSONArray getServiceList() {
        return serviceList;
    }

    public void setServiceList(JSONArray serviceList) {
        this.serviceList = serviceList;
    }

    public ArrayList<Help> getHelp() {
        return help;
    }

    public void setHelp(ArrayList<Help> help) {
        this.help = help;
    }

    public String getFlash() {
        return flash;
    }

    public void setFlash(String flash) {
        this.flash = flash;
    }

    public String getDialLabel() {
        return dialLabel;
    }

    public void setDialLabel(String dialLabel) {
        this.dialLabel = dialLabel;
    }
    public static class Notice {
        /**
         * Primitive, so a reply without has leaves it false.
         */
        private boolean has;
        private Content content;

        public boolean getHas() {
            return has;
        }

        public void setHas(boolean has) {
            this.has = has;
        }

        public Content getContent() {
            return content;
        }

        public void setContent(Content content) {
            this.content = content;
        }
        /**
         * Body of the notice; its content field shares the enclosing name, so the text is read as
         * notice.getContent().getContent().
         */
        public static class Content {
            private String title;
            private String content;
            private String authz;
            /**
             * publishdate is a String, so no date parsing happens here.
             */
            private String publishdate;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getAuthz() {
                return authz;
            }

            public void setAuthz(String authz) {
                this.authz = authz;
            }

            public String getPublishdate() {
                return publishdate;
            }

            public void setPublishdate(String publishdate) {
                this.publishdate = publishdate;
            }
        }
    }

    /**
     * One home figure: the figures value with its type and link, all strings.
     */
    public static class HomeFigure {
        private String figures;
        private String figures_types;
        private String figures_links;

        public String getFigures() {
            return figures;
        }

        public void setFigures(String figures) {
            this.figures = figures;
        }

        public String getFigures_types() {
            return figures_types;
        }

        public void setFigures_types(String figures_types) {
            this.figures_types = figures_types;
        }

        public String getFigures_links() {
            return figures_links;
        }

        public void setFigures_links(String figures_links) {
            this.figures_links = figures_links;
        }
    }

    /**
     * Serializable so Help items can be put in an Intent or Bundle; it declares no
     * serialVersionUID, so the JVM computes one from the class shape.
     */
    public static class Help implements Serializable {
        private String bk;
        private String name;
        /**
         * videoId and videoPath are separate strings; nothing in this class keeps them in step.
         */
        private String videoId;
        private String videoPath;

        public String getBk() {
            return bk;
        }

        public void setBk(String bk) {
            this.bk = bk;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public String getVideoPath() {
            return videoPath;
        }

        public void setVideoPath(String videoPath) {
            this.videoPath = videoPath;
        }
    }
}
