/*
 * Drives the set-password step of registration: it checks the phone number, verification code and
 * password, sends them with HTTPAccessUtils.updateRegisterInfo, parses the JSON reply into a
 * BasePojo and reports the result to the caller's listener. It also requests a verification code
 * and runs a 60-second countdown that shows the seconds left on the view and calls
 * activationVerifyCode when it ends. start must be called first, because the countdown callbacks
 * and the error-message lookups all read the view it stores. finish stops a countdown that is
 * still running.
 */
package com.talvovo.dy.presenter;

import android.os.CountDownTimer;
import android.util.Log;

import com.google.gson.Gson;
import com.talvovo.dy.R;
import com.talvovo.dy.http.HTTPAccessUtils;
import com.talvovo.dy.http.POJO.BasePojo;
import com.talvovo.dy.model.LogModel;
import com.talvovo.dy.presenter.inteface.IRegisterPassPresenterInterface;
import com.talvovo.dy.view.inteface.IBaseActivityInterface;
import com.talvovo.dy.view.inteface.IRegisterPassActivityInterface;

import java.text.DecimalFormat;

public class RegisterPassPresenter implements IRegisterPassPresenterInterface {
    /**
     * Countdown length in milliseconds (60 seconds); the timer ticks once per second.
     */
    private static final int MAX_VERIFY_CODE_INTERVAL = 60*1000;

    private static final String TAG = "RegisterPassPresenter";

    /**
     * This flag is static, so every instance of this presenter shares it, not only the one that
     * owns the timer. startCountdownTimer sets it, and onFinish or stopCountdownTimer clears it.
     * Only stopCountdownTimer reads it, to decide whether cancel is needed.
     */
    private static boolean mIsCountDownTimerRunning = false;

    private IRegisterPassActivityInterface mView = null;

    /**
     * The timer is built once with the presenter, so each startCountdownTimer call restarts this
     * same object rather than creating a new one.
     */
    private CountDownTimer mVerifyCodeTimer = new CountDownTimer(MAX_VERIFY_CODE_INTERVAL, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            DecimalFormat df = new DecimalFormat("00");
            // Shows whole seconds padded to two digits: 9500 ms gives 9500/1000 = 9, displayed as
            // "09s".
            mView.setVerifyCodeCountTimerText(df.format(millisUntilFinished/1000) + "s");
        }

        @Override
        public void onFinish() {
            // The flag is cleared before the view is told, so a later stopCountdownTimer does not
            // cancel a timer that has already ended.
            mIsCountDownTimerRunning = false;
            mView.activationVerifyCode();
        }
    };

    @Override
    public void start(IBaseActivityInterface view) {
        mView = (IRegisterPassActivityInterface) view;
    }

    @Override
    public void finish() {
        stopCountdownTimer();
    }

    @Override
    public void submitRegisterInformation(final String phoneNum, String verifyCode, String password, final iRegisterPassListener listener) {
        // If any field is null or empty, the call fails locally with the empty-field message and
        // no request is sent.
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
                // An empty body counts as a failure and reuses the empty-response message.
                if (response.length() == 0) {
                    if (listener != null) {
                        listener.onRegisterPass(false, mView.getViewContext().getResources().getString(R.string.error_response_empty));
                    }
                    return;
                }

                Log.i(TAG, response);

                Gson g = new Gson();
                BasePojo pojo = g.fromJson(response, BasePojo.class);

                // errCode 0 means success; in both branches the server's errMsg goes to the
                // listener unchanged.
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
    public void startCountdownTimer() {
        // The flag is set before the timer starts, so a stop that follows straight away still
        // cancels it.
        mIsCountDownTimerRunning = true;
        mVerifyCodeTimer.start();
    }

    @Override
    public void stopCountdownTimer() {
        if (mIsCountDownTimerRunning) {
            mVerifyCodeTimer.cancel();
            mIsCountDownTimerRunning = false;
        }
    }

    @Override
    public void requestVerifyCode(String phone, final iRequestListener listener) {
        LogModel.getInstance(getClass()).saveErrorLog("request verify code:" + phone);

        HTTPAccessUtils.createInstance().requestVerifyCode(phone, new HTTPAccessUtils.iResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
                // Failures on this path report an empty message instead of a string resource.
                if (response.length() == 0) {
                    listener.onResponseed(false, "");
                    return;
                }

                LogModel.getInstance(RegisterPresenter.class).saveErrorLog("request verify code, response:" + response);

                Gson g = new Gson();
                BasePojo pojo = g.fromJson(response, BasePojo.class);

                // Only errCode 0 reports true; the server's errMsg is forwarded either way.
                if (pojo.errCode == 0) {
                    listener.onResponseed(true, pojo.errMsg);
                } else {
                    listener.onResponseed(false, pojo.errMsg);
                }
            }

            @Override
            public void onResponseFailed() {
                listener.onResponseed(false, "");
            }
        });
    }
}
