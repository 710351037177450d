/*
 * Holds a video list response: data lists video entries, each with title, id, videoBG, videoTime,
 * videoDesc, videoPath, topicId and isTopic as public fields.
 */
package com.talvovo.dy.http.POJO.video;

import com.talvovo.dy.http.POJO.BasePojo;

import java.util.List;

public class VideoListPojo extends BasePojo {

    public List<video> data;

    public class video {
        public String title;
        public int id;
        public String videoBG;
        public int videoTime;
        public int topicId;
        public String videoDesc;
        public String videoPath;
        public int isTopic;
    }
}
