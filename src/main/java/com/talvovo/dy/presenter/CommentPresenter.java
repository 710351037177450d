/*
 * Submits an order evaluation: builds the comment text from the chosen tags and sends it with the
 * score, order id, session and current time through HTTPAccessUtils.reportEvaluate, then reports
 * the result to the view. start must run before submit because it stores the view that supplies
 * the Context and receives the outcome; finish does nothing.
 */
package com.talvovo.dy.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.talvovo.dy.http.HTTPAccessUtils;
import com.talvovo.dy.http.POJO.RecordPojo;
import com.talvovo.dy.model.LogModel;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.presenter.inteface.ICommentPresenter;
import com.talvovo.dy.view.inteface.IBaseActivityInterface;
import com.talvovo.dy.view.inteface.ICommentActivityInterface;

import java.util.ArrayList;

public class CommentPresenter implements ICommentPresenter {
    private static final String TAG = "CommentPresenter";

    private ICommentActivityInterface mView = null;

    @Override
    public void start(IBaseActivityInterface view) {
        mView = (ICommentActivityInterface) view;
    }

    @Override
    public void finish() {

    }

    @Override
    public void submit(int orderId, int score, ArrayList<String> cmtTags) {
        String cmtContent = "";
        // Tags are joined only for scores of 3 or below, and higher scores send an empty comment.
        // Each tag is followed by ", ", so score 2 with tags A and B gives "A, B, ", trailing
        // separator included.
        if (score <= 3){
            for(int i = 0; i < cmtTags.size(); i++){
                cmtContent += cmtTags.get(i);
                cmtContent += ", ";
            }
        }

        Context context = mView.getViewContext();
        // No emptiness check is made on the session here; it is sent as it is.
        String userSession = UserManager.getUserSession(context);

        HTTPAccessUtils.createInstance().reportEvaluate(userSession, orderId, score, cmtContent, System.currentTimeMillis(), new HTTPAccessUtils.iResponseListener() {
            @Override
            public void onResponseSuccess(String body) {
                int errCode = 0;

                // An empty body is reported as code 99, the same code used when the request itself
                // fails.
                if (body.length() == 0) {
                    LogModel.getInstance(RegisterPresenter.class).f("request verify code, response:null");
                    errCode = 99;
                    mView.reportSubmitFailed(errCode);
                    return;
                }

                LogModel.getInstance(RegisterPresenter.class).f("request verify code, response:"+body);
                Gson gson = new Gson();
                RecordPojo data = gson.fromJson(body, RecordPojo.class);
                // errCode 0 counts as success; any other value reaches the view unchanged.
                if (data.errCode == 0) {
                    mView.reportSubmitSuccess();
                }else{
                    mView.reportSubmitFailed(data.errCode);
                }
            }

            @Override
            public void onResponseFailed() {
                mView.reportSubmitFailed(99);
            }
        });
    }
}
