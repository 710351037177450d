/*
 * Fetches one topic's video list by its id and passes it to the topic view, with null standing for
 * any failure.
 */
package com.talvovo.dy.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.talvovo.dy.bean.req.TopicReqData;
import com.talvovo.dy.http.ComModel;
import com.talvovo.dy.http.POJO.video.TopicInfoPojo;
import com.talvovo.dy.http.inteface.OnLoadComBackListener;
import com.talvovo.dy.presenter.inteface.IBasePresenter;
import com.talvovo.dy.view.inteface.IBaseActivityInterface;
import com.talvovo.dy.view.inteface.ITopicInfoActivityInterface;

public class TopicInfoPresenter implements IBasePresenter {

    private ITopicInfoActivityInterface mView = null;

    @Override
    public void start(IBaseActivityInterface view) {
        // start must run before obtainTopicInfo, because the callbacks report through mView.
        mView = (ITopicInfoActivityInterface)view;
    }

    @Override
    public void finish() {

    }

    /**
     * The result arrives asynchronously through reportTopicVideoList rather than as a return
     * value.
     */
    public void obtainTopicInfo(Context context, int topicId) {
        TopicReqData reqData = new TopicReqData();
        reqData.setTopicId(topicId);
        ComModel comModel = new ComModel();
        comModel.getTopic(context, reqData, new OnLoadComBackListener(){
            @Override
            public void onSuccess(Object o) {
                // The success payload is cast to a String and parsed with fastjson into
                // TopicInfoPojo, and only its videoList reaches the view.
                String response = (String) o;
                TopicInfoPojo pojo = JSONObject.parseObject(response, TopicInfoPojo.class);
                mView.reportTopicVideoList(pojo.videoList);
            }

            @Override
            public void onError(int code, String msg) {
                // On error the code and message are dropped, and the view gets null.
                mView.reportTopicVideoList(null);
            }
        });
    }
}
