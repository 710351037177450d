/*
 * Loads the recommended video list and topic list for a fragment view and hands each to the view,
 * with null standing for any failure. Each load makes one asynchronous HTTPAccessUtils call, and
 * every path through its callbacks makes exactly one report. start must set mView before either
 * load runs.
 */
package com.talvovo.dy.presenter;

import com.alibaba.fastjson.JSON;
import com.talvovo.dy.http.HTTPAccessUtils;
import com.talvovo.dy.http.POJO.video.TopicListPojo;
import com.talvovo.dy.http.POJO.video.VideoListPojo;
import com.talvovo.dy.presenter.inteface.IBasePresenter;
import com.talvovo.dy.view.inteface.IBaseActivityInterface;
import com.talvovo.dy.view.inteface.IVideoPushFragmentInterface;

public class VideoPushPresenter implements IBasePresenter {

    private IVideoPushFragmentInterface mView = null;

    @Override
    public void start(IBaseActivityInterface view) {
        mView = (IVideoPushFragmentInterface)view;
    }

    @Override
    public void finish() {

    }

    /**
     * Reports videoListPojo.data on success, and null for an empty body, a non-zero errCode, a
     * parse exception or a failed request.
     */
    public void loadPushVideo() {
        HTTPAccessUtils.createInstance().listPushVideo(new HTTPAccessUtils.iResponseListener() {
            @Override
            public void onResponseSuccess(String responseString) {

                if (responseString == null || responseString.isEmpty()) {
                    mView.reportPushedVideoList(null);
                    return;
                }

                // The try also catches exceptions from fastjson on a malformed body, so a bad
                // payload still ends in one null report instead of propagating out of the
                // callback.
                try {
                    VideoListPojo videoListPojo = JSON.parseObject(responseString, VideoListPojo.class);
                    if (videoListPojo.getErrCode() != 0) {
                        mView.reportPushedVideoList(null);
                        return;
                    }

                    mView.reportPushedVideoList(videoListPojo.data);
                }
                catch (Exception e) {
                    mView.reportPushedVideoList(null);
                }
            }

            @Override
            public void onResponseFailed() {
                mView.reportPushedVideoList(null);
            }
        });
    }

    /**
     * Like loadPushVideo, parse errors are caught and reported as null, so the view always gets
     * one report.
     */
    public void loadPushTopic() {
        HTTPAccessUtils.createInstance().listPushTopic(new HTTPAccessUtils.iResponseListener() {
            @Override
            public void onResponseSuccess(String responseString) {

                if (responseString == null || responseString.isEmpty()) {
                    mView.reportPushedTopicList(null);
                    return;
                }

                try {
                    TopicListPojo topicListPojo = JSON.parseObject(responseString, TopicListPojo.class);

                    // The error code is read from the public errCode field here, where the video
                    // path uses getErrCode().
                    if (topicListPojo.errCode != 0) {
                        mView.reportPushedTopicList(null);
                        return;
                    }

                    mView.reportPushedTopicList(topicListPojo.data);
                }
                catch (Exception e) {
                    mView.reportPushedTopicList(null);
                }
            }

            @Override
            public void onResponseFailed() {
                mView.reportPushedTopicList(null);
            }
        });
    }
}
