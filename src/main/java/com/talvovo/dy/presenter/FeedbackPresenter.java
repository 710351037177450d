/*
 * Sends user feedback, made of a description, a contact string and optionally a log file
 * reference, through ComModel.feedBack2, then tells the view whether it succeeded. start stores
 * the view and must run before doSubmit; finish does nothing.
 */
package com.talvovo.dy.presenter;

import android.content.Context;
import android.os.Environment;

import com.talvovo.dy.bean.req.FeedBack2ReqData;
import com.talvovo.dy.http.ComModel;
import com.talvovo.dy.http.inteface.OnLoadComBackListener;
import com.talvovo.dy.presenter.inteface.IFeedbackPresenterInterface;
import com.talvovo.dy.view.inteface.IBaseActivityInterface;
import com.talvovo.dy.view.inteface.IFeedbackActivityInterface;

public class FeedbackPresenter implements IFeedbackPresenterInterface {

    private IFeedbackActivityInterface mActivity = null;
    @Override
    public void finish() {

    }

    @Override
    public void start(IBaseActivityInterface view) {
        mActivity = (IFeedbackActivityInterface) view;
    }

    @Override
    public void doSubmit(Context context, String desc, String contact, String logName) {
        FeedBack2ReqData req = new FeedBack2ReqData();
        req.setDesc(desc);
        // The contact argument is sent in the mobile field whatever its format.
        req.setMobile(contact);

        // The log path is built as <external storage>/com.talvovo.dy/log/<logName>.txt. The
        // name is also sent as date1. With a null logName, neither field is set.
        if (logName != null) {
            req.setDate1(logName);

            // getExternalStorageDirectory returns a File, and string concatenation uses its path
            // text, followed by "/" to begin the subfolder chain.
            String extFolder = Environment.getExternalStorageDirectory() + "/";
            String dyFolder = extFolder + "com.talvovo.dy/";
            String logFolder = dyFolder + "log/";
            req.setLog(logFolder+logName+".txt");
        }

        new ComModel().feedBack2(context, req, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object result) {
                // Only success or failure reaches the view, as a boolean; the result object, error
                // code and message are dropped.
                mActivity.reportFeedbackSubmitResult(true);
            }

            @Override
            public void onError(int code, String errorMsg) {
                mActivity.reportFeedbackSubmitResult(false);
            }
        });

    }
}
