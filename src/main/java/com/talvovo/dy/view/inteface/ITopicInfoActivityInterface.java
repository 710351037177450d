/*
 * Adds one callback that delivers a list of TopicInfoPojo video items to the view.
 */
package com.talvovo.dy.view.inteface;

import com.talvovo.dy.http.POJO.video.TopicInfoPojo;

import java.util.List;

/**
 * 专题信息
 */
public interface ITopicInfoActivityInterface extends IBaseActivityInterface {


    void reportTopicVideoList(List<TopicInfoPojo.VideoItem> videoItemList);
}
