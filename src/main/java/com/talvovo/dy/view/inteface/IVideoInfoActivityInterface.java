package com.talvovo.dy.view.inteface;

import com.talvovo.dy.http.POJO.video.VideoInfoPojo;

import java.util.List;

/**
 * 视频信息
 */

public interface IVideoInfoActivityInterface extends IBaseActivityInterface {

    /**
     * Gives the heart state and count together with the page of comments in list.
     */
    void reportCommentUpdate(boolean isHearted, int heartCount, List<VideoInfoPojo.videoData.videoInfo.commentInfo> list);

    void reportCommentSubmitSuccess();

    void reportHeartSuccess();
}
