/*
 * Extends the base view with two delivery callbacks, one for a list of pushed videos and one for a
 * list of topic items; each receives a whole list at once.
 */
package com.talvovo.dy.view.inteface;

import com.talvovo.dy.http.POJO.video.TopicListPojo;
import com.talvovo.dy.http.POJO.video.VideoListPojo;

import java.util.List;

public interface IVideoPushFragmentInterface extends IBaseActivityInterface {

    void reportPushedVideoList(List<VideoListPojo.video> videoList);

    void reportPushedTopicList(List<TopicListPojo.TopicItem> topicItemList);
}
