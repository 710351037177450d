/*
 * Second step of account deletion: it sends an SMS code to the phone from the "phone" extra, then
 * submits the typed code to the server. Tapping tvSend sets the shared Configure.KEY_SMS_SENDER
 * path to this number before the send request, and a successful send starts a three-minute
 * countdown that locks the button. Tapping tvSubmit sends the code in a NullityReqData; on success
 * LogOffSuccessActivity is started for a result. When that screen returns, this one reports
 * RESULT_OK back to GotoLogOffActivity and finishes.
 */
package com.talvovo.dy.view.activity.set.logoff;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvovo.dy.R;
import com.talvovo.dy.bean.req.BaseReq;
import com.talvovo.dy.bean.req.NullityReqData;
import com.talvovo.dy.common.Configure;
import com.talvovo.dy.http.ComModel;
import com.talvovo.dy.http.inteface.OnLoadComBackListener;
import com.talvovo.dy.value.StaticValues;
import com.talvovo.dy.view.activity.BaseActivity2;

public class LogOffCodeActivity extends BaseActivity2 implements View.OnClickListener {

    private TextView tvPhone, tvSend, tvSubmit;
    private EditText etCode;
    private String phone;
    /**
     * Counts 180000 ms in 1000 ms steps, so the send button stays locked for three minutes after
     * each successful send.
     */
    private LogOffCodeActivity.MyCountDownTimer myCountDownTimer = new LogOffCodeActivity.MyCountDownTimer(180000, 1000);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_off_code);
        phone = getIntent().getStringExtra("phone");
        addTitle(this, "注销账号");
        tvPhone = (TextView) findViewById(R.id.tvPhone);
        tvSend = (TextView) findViewById(R.id.tvSend);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        etCode = (EditText) findViewById(R.id.etCode);
        tvPhone.setText("将给" + phone + "发送验证码");
        tvSend.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    public void call(int tag, Object... values) {

    }

    @Override
    public void onClick(View v) {
        if (v == tvSend) {
            showLoading();
            // Sets the shared static path, with the phone number embedded, before the send call;
            // being static, the value stays set after this screen closes.
            Configure.KEY_SMS_SENDER = "/sms/sender/" + phone + "/nullify";
            BaseReq reqData = new BaseReq();
            new ComModel().smsSender(this, reqData, new OnLoadComBackListener() {
                @Override
                public void onSuccess(Object bean) {
                    closeLoading();
                    // The countdown starts only after the server accepts the send; a failed send
                    // leaves the button clickable and shows the server's tip.
                    myCountDownTimer.start();
                }

                @Override
                public void onError(int error, String tips) {
                    closeLoading();
                    showToastText(tips);
                }
            });
        } else if (v == tvSubmit) {
            // An empty code is rejected here, so no request is made until something is typed.
            if (etCode.getText() == null || etCode.getText().toString().length() == 0) {
                showToastText("请输入验证码");
            } else {
                showLoading();
                NullityReqData reqData = new NullityReqData();
                reqData.setVerify(etCode.getText().toString());
                new ComModel().nullity(this, reqData, new OnLoadComBackListener() {
                    @Override
                    public void onSuccess(Object bean) {
                        closeLoading();
                        Intent intentLogOutSuccess=new Intent(LogOffCodeActivity.this,LogOffSuccessActivity.class);
                        startActivityForResult(intentLogOutSuccess, StaticValues.GOTO_LOG_OUT_SUCCESS);


                    }

                    @Override
                    public void onError(int error, String tips) {
                        closeLoading();
                        showToastText(tips);
                    }
                });

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is checked, so any return from the success screen, whatever its
        // result code, marks deletion as done and closes this screen.
        if(requestCode== StaticValues.GOTO_LOG_OUT_SUCCESS){
            setResult(RESULT_OK);
            finish();
        }
    }

    /*定时器*/
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick locks the button again and shows whole seconds left; for example, 179999
            // ms left gives 179999 / 1000 = 179 秒.
            tvSend.setClickable(false);
            tvSend.setText((millisUntilFinished / 1000) + "秒");
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the label and clickability are restored so that a new code
            // can be requested.
            tvSend.setText("发送");
            tvSend.setClickable(true);
        }
    }
}
