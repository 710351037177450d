package com.talvovo.dy.view.activity.set;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvovo.dy.R;
import com.talvovo.dy.bean.req.BaseReq;
import com.talvovo.dy.bean.req.UserForgetRegReqData;
import com.talvovo.dy.common.Configure;
import com.talvovo.dy.http.ComModel;
import com.talvovo.dy.http.inteface.OnLoadComBackListener;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.util.ComUtils;
import com.talvovo.dy.view.activity.BaseActivity2;

/**
 * 绑定手机号：发送验证码，提交手机号和验证码绑定到当前（第三方登录的）账号
 */
public class BandPhoneActivity extends BaseActivity2 {

    private EditText etPhone, etCode;
    private TextView tvSend, tvSubmit;
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_band_phone);
        addTitle(this, "绑定手机号");
        etPhone = (EditText) findViewById(R.id.etPhone);
        etCode = (EditText) findViewById(R.id.etCode);
        tvSend = (TextView) findViewById(R.id.tvSend);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        tvSend.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final String phone = etPhone.getText().toString().trim();
        if (!ComUtils.verifyPhoneNumber(phone)) {
            showToastText("请输入正确的手机号");
            return;
        }
        if (v == tvSend) {
            tvSend.setEnabled(false);
            Configure.KEY_SMS_SENDER = "/sms/sender/" + phone + "/bind";
            new ComModel().smsSender(this, new BaseReq(), new OnLoadComBackListener() {
                @Override
                public void onSuccess(Object o) {
                    timer = new CountDownTimer(60 * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            tvSend.setText(millisUntilFinished / 1000 + "s");
                        }

                        @Override
                        public void onFinish() {
                            tvSend.setText("获取验证码");
                            tvSend.setEnabled(true);
                        }
                    }.start();
                }

                @Override
                public void onError(int code, String msg) {
                    tvSend.setEnabled(true);
                    showToastText(msg);
                }
            });
        } else if (v == tvSubmit) {
            if (etCode.getText().toString().trim().equals("")) {
                showToastText("请输入验证码");
                return;
            }
            UserForgetRegReqData reqData = new UserForgetRegReqData();
            reqData.setPhone(phone);
            reqData.setVerify(etCode.getText().toString().trim());
            showLoading();
            new ComModel().bindPhone(this, reqData, new OnLoadComBackListener() {
                @Override
                public void onSuccess(Object o) {
                    closeLoading();
                    UserManager.setIsNeedBind(BandPhoneActivity.this, false);
                    showToastText("绑定成功");
                    finish();
                }

                @Override
                public void onError(int code, String msg) {
                    closeLoading();
                    showToastText(msg);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void call(int functionId, Object... params) {

    }
}
