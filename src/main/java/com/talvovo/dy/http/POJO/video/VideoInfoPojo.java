/*
 * Models one video's details as nested types: data holds an info block plus a heart int and a
 * hearted boolean, and info holds title, videoBG, videoTime, videoDesc, videoPath and a list of
 * comments. Only the innermost comment type has getters and setters; the outer levels expose
 * public fields alone.
 */
package com.talvovo.dy.http.POJO.video;

import com.talvovo.dy.http.POJO.BasePojo;

import java.util.List;

public class VideoInfoPojo extends BasePojo {
    public videoData data;

    /**
     * Non-static inner class, so in Java an instance can only be created through an enclosing
     * VideoInfoPojo instance, as outer.new videoData().
     */
    public class videoData {
        public videoInfo info;
        public int heart;
        public boolean hearted;

        public class videoInfo {
            public String title;
            public String videoBG;
            public int videoTime;
            public String videoDesc;
            public String videoPath;
            /**
             * Starts as null rather than an empty list until something assigns it, so code that
             * loops over comments must check for null first.
             */
            public List<commentInfo> comment;

            public class commentInfo {
                /**
                 * isDing is an int, not a boolean, so its getter hands back the raw stored number.
                 */
                public int isDing;
                public int comId;
                /**
                 * comTime is a long, unlike the int fields around it, so it can hold values beyond
                 * the int range.
                 */
                public long comTime;
                public int comDing;
                public String comDesc;
                public String header;
                public String nick;

                /**
                 * Each accessor reads or writes its public field directly with no checks, so
                 * setting through the field or the setter has the same effect.
                 */
                public int getIsDing() {
                    return isDing;
                }

                public void setIsDing(int isDing) {
                    this.isDing = isDing;
                }

                public int getComId() {
                    return comId;
                }

                public void setComId(int comId) {
                    this.comId = comId;
                }

                public long getComTime() {
                    return comTime;
                }

                public void setComTime(long comTime) {
                    this.comTime = comTime;
                }

                public int getComDing() {
                    return comDing;
                }

                public void setComDing(int comDing) {
                    this.comDing = comDing;
                }

                public String getComDesc() {
                    return comDesc;
                }

                public void setComDesc(String comDesc) {
                    this.comDesc = comDesc;
                }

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
            }
        }
    }
}
