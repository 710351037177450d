/*
 * Submits a password reset. It checks the phone number, verification code, session key and new
 * password with ComUtils.isGsonEffective, calls HTTPAccessUtils.modifyPassword, and passes a code
 * and message to the view's reportResetSubmitResult. Code 1 with the generic response-error string
 * stands for each local, parsing or transport failure. A reply that parses is passed through with
 * the server's own errCode and errMsg unchanged.
 */
package com.talvovo.dy.presenter;

import com.google.gson.Gson;
import com.talvovo.dy.R;
import com.talvovo.dy.http.HTTPAccessUtils;
import com.talvovo.dy.http.POJO.BasePojo;
import com.talvovo.dy.presenter.inteface.IResetPwdInputPresenterInterface;
import com.talvovo.dy.util.ComUtils;
import com.talvovo.dy.view.inteface.IBaseActivityInterface;
import com.talvovo.dy.view.inteface.IResetPwdInputActivityInterface;

public class ResetPwdInputPresenter implements IResetPwdInputPresenterInterface{
    IResetPwdInputActivityInterface mView = null;

    @Override
    public void start(IBaseActivityInterface view) {
        mView = (IResetPwdInputActivityInterface) view;
    }

    @Override
    public void finish() {

    }

    @Override
    public void doSubmit(String phoneNum, String verifyCode, String sessionKey, String password) {
        // If any field fails the check, the view gets code 1 and no request is sent.
        if(!ComUtils.isGsonEffective(phoneNum)
                || !ComUtils.isGsonEffective(verifyCode)
                || !ComUtils.isGsonEffective(sessionKey)
                || !ComUtils.isGsonEffective(password)) {
            mView.reportResetSubmitResult(1, mView.getViewContext().getResources().getString(R.string.voh_http_response_error));
            return;
        }

        HTTPAccessUtils.createInstance().modifyPassword(phoneNum, verifyCode, sessionKey, password, new HTTPAccessUtils.iResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
                if(response == null || response.isEmpty()) {
                    mView.reportResetSubmitResult(1, mView.getViewContext().getResources().getString(R.string.voh_http_response_error));
                    return;
                }

                BasePojo pojo = new Gson().fromJson(response, BasePojo.class);
                // A reply that parses to null is handled the same way as an empty one.
                if(pojo == null) {
                    mView.reportResetSubmitResult(1, mView.getViewContext().getResources().getString(R.string.voh_http_response_error));
                    return;
                }

                // The server's result is passed as is, so the view decides what a nonzero code
                // means.
                mView.reportResetSubmitResult(pojo.errCode, pojo.errMsg);
            }

            @Override
            public void onResponseFailed() {
                mView.reportResetSubmitResult(1, mView.getViewContext().getResources().getString(R.string.voh_http_response_error));
            }
        });
    }
}
