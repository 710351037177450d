/*
 * Runs the forgot-password flow in three steps through ComModel: sending an SMS code, checking
 * that code to get a key, and submitting the new password with the phone, code and key. Each step
 * reports a code and message to the view, with 0 meaning success and the callback's own code and
 * message on error. A successful SMS send starts a 60-second countdown that reports the seconds
 * left to the view. finish cancels that countdown.
 */
package com.talvovo.dy.presenter;

import android.content.Context;
import android.os.CountDownTimer;

import com.alibaba.fastjson.JSONObject;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.req.BaseReq;
import com.talvovo.dy.bean.req.UserForgetRegReqData;
import com.talvovo.dy.bean.req.UserModifyPwdReqData;
import com.talvovo.dy.common.Configure;
import com.talvovo.dy.http.ComModel;
import com.talvovo.dy.http.POJO.ResetPwdResponsePojo;
import com.talvovo.dy.http.inteface.OnLoadComBackListener;
import com.talvovo.dy.presenter.inteface.IResetPwdPresenterInterface;
import com.talvovo.dy.util.ComUtils;
import com.talvovo.dy.view.inteface.IBaseActivityInterface;
import com.talvovo.dy.view.inteface.IResetPwdActivityInterface;

public class ResetPwdPresenter implements IResetPwdPresenterInterface {
    /**
     * Countdown length in milliseconds (60 seconds).
     */
    private static final int DEFAULT_TIMER = 60000;
    private IResetPwdActivityInterface mView = null;

    /**
     * Null while no countdown is running; a new timer replaces it each time a code is sent.
     */
    private CountDownTimer mVerifySenderTimer = null;

    @Override
    public void start(IBaseActivityInterface view) {
        mView = (IResetPwdActivityInterface) view;
    }

    @Override
    public void finish() {
        // Cancels and drops the timer so that no more ticks reach the view.
        if(mVerifySenderTimer != null) {
            mVerifySenderTimer.cancel();
            mVerifySenderTimer = null;
        }
    }

    @Override
    public void senderVerify(final Context context, String phone) {
        if(phone == null || phone.isEmpty()) {
            mView.reportVerifySenderResult(1, mView.getViewContext().getResources().getString(R.string.error_phone_number_is_empty));
            return;
        }

        // The request path, including the phone number and the forget suffix, is written into a
        // shared static field of Configure before smsSender is called. It is not carried in the
        // empty BaseReq.
        Configure.KEY_SMS_SENDER = "/sms/sender/" + phone + "/forget";
        new ComModel().smsSender(context, new BaseReq(), new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object response) {
                // The success message is fixed text ("verification code sent"). Only this branch
                // starts the countdown.
                mView.reportVerifySenderResult(0, "验证码已发送");
                startCountDownTimer();
            }

            @Override
            public void onError(int code, String msg) {
                mView.reportVerifySenderResult(code, msg);
            }
        });
    }

    @Override
    public void submitVerify(Context context, String phone, String verifyCode) {
        if(phone == null || phone.isEmpty()
                || verifyCode == null || verifyCode.isEmpty()) {
            mView.reportVerifyCheckerResult(1, mView.getViewContext().getResources().getString(R.string.error_verify_empty));
            return;
        }

        UserForgetRegReqData data = new UserForgetRegReqData();
        data.setPhone(phone);
        data.setVerify(verifyCode);

        new ComModel().userForgetReg(context, data, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object response) {
                // The response is cast to String and parsed with fastjson. The key from the reply
                // goes to the view in the message slot, with code 0.
                ResetPwdResponsePojo pojo = JSONObject.parseObject((String) response, ResetPwdResponsePojo.class);
                mView.reportVerifyCheckerResult(0, pojo.getKey());
            }

            @Override
            public void onError(int code, String msg) {
                mView.reportVerifyCheckerResult(code, msg);
            }
        });
    }

    @Override
    public void doSubmit(Context context, String phone, String verifyCode, String key, String password) {
        // If any field fails isGsonEffective, the view gets code 1 and the generic response-error
        // string, and no request is sent.
        if(!ComUtils.isGsonEffective(phone)
                || !ComUtils.isGsonEffective(verifyCode)
                || !ComUtils.isGsonEffective(key)
                || !ComUtils.isGsonEffective(password)) {
            mView.reportResetSubmitResult(1, mView.getViewContext().getResources().getString(R.string.voh_http_response_error));
            return;
        }

        UserModifyPwdReqData data = new UserModifyPwdReqData();
        data.setPhone(phone);
        data.setPass(password);
        data.setKey(key);
        data.setVerify(verifyCode);

        new ComModel().userModifyPsw(context, data, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object response) {
                // On success the view gets code 0 and fixed text ("modified successfully"); the
                // response body is not read.
                mView.reportResetSubmitResult(0, "修改成功");
            }

            @Override
            public void onError(int code, String msg) {
                mView.reportResetSubmitResult(code, msg);
            }
        });
    }

    private void startCountDownTimer() {
        // Cancels any countdown already running so two timers never tick at once, for example when
        // a code is resent before the 60 seconds run out.
        if(mVerifySenderTimer != null) {
            mVerifySenderTimer.cancel();
            mVerifySenderTimer = null;
        }

        mVerifySenderTimer = new CountDownTimer(DEFAULT_TIMER, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Reports whole seconds left: 42300 ms gives 42.
                mView.onCountDownSender(millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // Sends 0 at the end and clears the field, so finish has nothing left to cancel.
                mView.onCountDownSender(0);
                mVerifySenderTimer = null;
            }
        };

        mVerifySenderTimer.start();
    }
}
