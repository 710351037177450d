/*
 * Holds one video's detail page: two flags, a VideoInfo with title, description, path and a list
 * of Comment items, and a recommend list that reuses ListVideo2RespData.VideoList. Callers reach
 * deeper data through nested getters, for example getInfo().getComment() for the comments. Each
 * level may be null when not set. The two top-level flags are primitive booleans, so they read
 * false when absent.
 */
package com.talvovo.dy.bean.resp;

import java.util.ArrayList;

/**
 * One video with its comments and recommended videos.
 */
public class VideoMsgRespData {
    /**
     * The boolean fields have is-prefixed getters, isDinged and isHearted, rather than
     * get-prefixed ones.
     */
    private boolean dinged;
    private boolean hearted;
    private VideoInfo info;
    /**
     * Reuses the item type of ListVideo2RespData, so a change to the VideoList fields affects both
     * the video list page and this recommend list.
     */
    private ArrayList<ListVideo2RespData.VideoList> recommend;

    public boolean isDinged() {
        return dinged;
    }

    public void setDinged(boolean dinged) {
        this.dinged = dinged;
    }

    public boolean isHearted() {
        return hearted;
    }

    public void setHearted(boolean hearted) {
        this.hearted = hearted;
    }

    public VideoInfo getInfo() {
        return info;
    }

    public void setInfo(VideoInfo info) {
        this.info = info;
    }

    public ArrayList<ListVideo2RespData.VideoList> getRecommend() {
        return recommend;
    }

    public void setRecommend(ArrayList<ListVideo2RespData.VideoList> recommend) {
        this.recommend = recommend;
    }
    public static class VideoInfo {
        private String title;
        private String videoDesc;
        private String videoPath;
        /**
         * Named comment though it holds a list. It is null when absent, so iteration must check
         * for null first.
         */
        private ArrayList<Comment> comment;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getVideoDesc() {
            return videoDesc;
        }

        public void setVideoDesc(String videoDesc) {
            this.videoDesc = videoDesc;
        }

        public String getVideoPath() {
            return videoPath;
        }

        public void setVideoPath(String videoPath) {
            this.videoPath = videoPath;
        }

        public ArrayList<Comment> getComment() {
            return comment;
        }

        public void setComment(ArrayList<Comment> comment) {
            this.comment = comment;
        }
        public static class Comment {
            private String comId;
            private String comDesc;
            /**
             * comDing is a string while isDing is an int, so the count needs parsing and the flag
             * reads 0 when not set.
             */
            private String comDing;
            /**
             * A long, so it can hold values beyond int range; for example, 3000000000 exceeds
             * Integer.MAX_VALUE, which is 2147483647.
             */
            private long comTime;
            private String header;
            private String nick;
            private int isDing;

            public String getComId() {
                return comId;
            }

            public void setComId(String comId) {
                this.comId = comId;
            }

            public String getComDesc() {
                return comDesc;
            }

            public void setComDesc(String comDesc) {
                this.comDesc = comDesc;
            }

            public String getComDing() {
                return comDing;
            }

            public void setComDing(String comDing) {
                this.comDing = comDing;
            }

            public long getComTime() {
                return comTime;
            }

            public void setComTime(long comTime) {
                this.comTime = comTime;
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

            public int getIsDing() {
                return isDing;
            }

            public void setIsDing(int isDing) {
                this.isDing = isDing;
            }
        }
    }
}
