/*
 * Handles the first registration screen: it checks the phone number, verification code and
 * password, sends them with HTTPAccessUtils.updateRegisterInfo, parses the JSON reply into a
 * BasePojo and reports the result to the caller's listener. It also requests a verification code
 * and keeps the handle that request returns, so finish can cancel it. start must run before either
 * request, because the validation and failure messages are looked up through the stored view's
 * context.
 */
package com.talvovo.dy.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.talvovo.dy.R;
import com.talvovo.dy.http.HTTPAccessUtils;
import com.talvovo.dy.http.POJO.BasePojo;
import com.talvovo.dy.model.LogModel;
import com.talvovo.dy.presenter.inteface.IRegisterPassPresenterInterface;
import com.talvovo.dy.presenter.inteface.IRegisterPresenterInterface;
import com.talvovo.dy.view.inteface.IBaseActivityInterface;
import com.talvovo.dy.view.inteface.IRegisterActivityInterface;

public class RegisterPresenter implements IRegisterPresenterInterface {

    private static final String TAG = "RegisterPresenter";

    /**
     * Handle of the latest verification-code request. Each requestVerifyCode call overwrites it,
     * so finish can cancel only the most recent one.
     */
    private HTTPAccessUtils.Mgr mRequestVerifyCodeCall = null;

    private IRegisterActivityInterface mView = null;

    @Override
    public void start(IBaseActivityInterface view) {
        mView = (IRegisterActivityInterface)view;
    }

    @Override
    public void finish() {
        Log.i(TAG, "Register Presenter finish()~~");
        // Skipped when no code has been requested yet, because the handle is still null.
        if(mRequestVerifyCodeCall != null)
            mRequestVerifyCodeCall.cancel();
    }

    @Override
    public void submitRegisterInformation(String phoneNum, String verifyCode, String password, final IRegisterPassPresenterInterface.iRegisterPassListener listener) {
        // If any field is null or empty, the call fails at once with the empty-field message and
        // no request is made.
        if (phoneNum == null || phoneNum.isEmpty()
                || verifyCode == null || verifyCode.isEmpty()
                || password == null || password.isEmpty()) {
            if (listener != null) {
                listener.onRegisterPass(false, mView.getViewContext().getResources().getString(R.string.error_register_pass_empty));
            }
            return;
        }

        HTTPAccessUtils.createInstance().updateRegisterInfo(phoneNum, verifyCode, password, new HTTPAccessUtils.iResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
                // An empty body is treated as a failure with the empty-response message.
                if (response.length() == 0) {
                    if (listener != null) {
                        listener.onRegisterPass(false, mView.getViewContext().getResources().getString(R.string.error_response_empty));
                    }
                    return;
                }

                Log.i(TAG, response);

                Gson g = new Gson();
                BasePojo pojo = g.fromJson(response, BasePojo.class);

                // errCode 0 means success; the server's errMsg is forwarded in both cases.
                if (pojo.errCode == 0) {
                    if (listener != null) {
                        listener.onRegisterPass(true, pojo.errMsg);
                    }
                } else {
                    if (listener != null) {
                        listener.onRegisterPass(false, pojo.errMsg);
                    }
                }
            }

            @Override
            public void onResponseFailed() {
                if (listener != null) {
                    listener.onRegisterPass(false, mView.getViewContext().getResources().getString(R.string.error_response_empty));
                }
            }
        });
    }

    @Override
    public void requestVerifyCode(String phone, final iRequestListener listener) {
        LogModel.getInstance(getClass()).saveErrorLog("request verify code:" + phone);
        // Keeping the returned handle is what lets finish cancel this call.
        mRequestVerifyCodeCall = HTTPAccessUtils.createInstance().requestVerifyCode(phone, new HTTPAccessUtils.iResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
                Log.d(TAG, "Register Presenter onResponseSuccess()~~");
                // A null or empty body is logged and reported as a failure with an empty message.
                if (response == null || response.length() == 0) {
                    LogModel.getInstance(RegisterPresenter.class).saveErrorLog("request verify code, response:null");
                    listener.onResponseed(false, "");
                    return;
                }

                LogModel.getInstance(RegisterPresenter.class).saveErrorLog("request verify code, response:" + response);

                Gson g = new Gson();
                BasePojo pojo = g.fromJson(response, BasePojo.class);

                // Only errCode 0 reports true; the server's errMsg goes to the listener either
                // way.
                if (pojo.errCode == 0) {
                    Log.d(TAG, "Register Presenter onResponseSuccess onResponseed()~~");
                    listener.onResponseed(true, pojo.errMsg);
                } else {
                    listener.onResponseed(false, pojo.errMsg);
                }
            }

            @Override
            public void onResponseFailed() {
                // A transport failure reports false with an empty message.
                listener.onResponseed(false, "");
            }
        });
    }
}
