/*
 * Drives one video's detail screen: it refreshes the heart state and count and the comment data,
 * sends a "ding" request, submits comments and submits hearts. Each action reads the stored
 * session through the view's context and makes an asynchronous HTTPAccessUtils call, and each
 * callback reports back to mView. start must run before any action, since every method
 * dereferences mView.
 */
package com.talvovo.dy.presenter;

import com.alibaba.fastjson.JSON;
import com.talvovo.dy.http.HTTPAccessUtils;
import com.talvovo.dy.http.POJO.BasePojo;
import com.talvovo.dy.http.POJO.video.VideoInfoPojo;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.presenter.inteface.IBasePresenter;
import com.talvovo.dy.view.inteface.IBaseActivityInterface;
import com.talvovo.dy.view.inteface.IVideoInfoActivityInterface;

public class VideoInfoPresenter implements IBasePresenter {

    private final String TAG = VideoInfoPresenter.class.getSimpleName();

    public IVideoInfoActivityInterface mView;

    @Override
    public void start(IBaseActivityInterface view) {
        mView = (IVideoInfoActivityInterface)view;
    }

    @Override
    public void finish() {

    }

    /**
     * Reports (hearted, heart count, comment) on success, and (false, 0, null) when the body is
     * empty, the errCode is non-zero or the request fails.
     */
    public void updateVideoComment(final int id) {
        String userSession = UserManager.getUserSession(mView.getViewContext());
        HTTPAccessUtils.createInstance().getVideoInfoById(userSession, id, new HTTPAccessUtils.iResponseListener() {
            @Override
            public void onResponseSuccess(String responseString) {
                if (responseString == null || responseString.isEmpty()) {
                    mView.reportCommentUpdate(false, 0, null);
                    return;
                }

                VideoInfoPojo videoInfoPojo = JSON.parseObject(responseString, VideoInfoPojo.class);

                if (videoInfoPojo.errCode != 0) {
                    mView.reportCommentUpdate(false, 0, null);
                    return;
                }

                mView.reportCommentUpdate(videoInfoPojo.data.hearted, videoInfoPojo.data.heart, videoInfoPojo.data.info.comment);
            }

            @Override
            public void onResponseFailed() {
                mView.reportCommentUpdate(false, 0, null);
            }
        });
    }

    /**
     * The url is sent with the request, while the id is used only for the follow-up
     * updateVideoComment(id), so the view gets fresh counts after a successful ding.
     */
    public void videoDing(final int id, String url) {
        String userSession = UserManager.getUserSession(mView.getViewContext());
        HTTPAccessUtils.createInstance().videoDing(userSession, url, new HTTPAccessUtils.iResponseListener() {
            @Override
            public void onResponseSuccess(String responseString) {
                // An empty body or a non-zero errCode returns with no report to the view, whereas
                // a network failure reports (false, 0, null).
                if (responseString == null || responseString.isEmpty()) {
                    return;
                }

                VideoInfoPojo videoInfoPojo = JSON.parseObject(responseString, VideoInfoPojo.class);

                if (videoInfoPojo.errCode != 0) {
                    return;
                }

                updateVideoComment(id);
            }

            @Override
            public void onResponseFailed() {
                mView.reportCommentUpdate(false, 0, null);
            }
        });
    }

    /**
     * Calls reportCommentSubmitSuccess only when errCode is 0, and every other outcome reports the
     * same fixed error text.
     */
    public void submitComment(int id, String content) {
        String userSession = UserManager.getUserSession(mView.getViewContext());
        HTTPAccessUtils.createInstance().submitCommentWords(userSession, id, content, new HTTPAccessUtils.iResponseListener() {
            @Override
            public void onResponseSuccess(String responseString) {
                if (responseString == null || responseString.isEmpty()) {
                    mView.reportErrorMessage("评论提交失败");
                    return;
                }

                BasePojo basePojo = JSON.parseObject(responseString, BasePojo.class);

                if (basePojo.getErrCode() == 0) {
                    mView.reportCommentSubmitSuccess();
                    return;
                }

                mView.reportErrorMessage("评论提交失败");
            }

            @Override
            public void onResponseFailed() {
                mView.reportErrorMessage("评论提交失败");
            }
        });
    }

    /**
     * Works the same way as submitComment, but reports reportHeartSuccess on errCode 0 and its own
     * fixed error text otherwise.
     */
    public void submitHeart(int id) {
        String userSession = UserManager.getUserSession(mView.getViewContext());
        HTTPAccessUtils.createInstance().submitHeartVideo(userSession, id, new HTTPAccessUtils.iResponseListener() {
            @Override
            public void onResponseSuccess(String responseString) {
                if (responseString == null || responseString.isEmpty()) {
                    mView.reportErrorMessage("关注失败");
                    return;
                }

                BasePojo basePojo = JSON.parseObject(responseString, BasePojo.class);

                if (basePojo.getErrCode() == 0) {
                    mView.reportHeartSuccess();
                    return;
                }

                mView.reportErrorMessage("关注失败");
            }

            @Override
            public void onResponseFailed() {
                mView.reportErrorMessage("关注失败");
            }
        });
    }


}
