/*
 * Runs phone registration. The user requests an SMS code for a phone number, then submits the code
 * and a password, and confirms in a FirstLoginAlertDialog before ComModel sends the registration.
 * ToNext validates the phone, saves it as the last input, writes the shared
 * Configure.KEY_SMS_SENDER path and calls smsSender; success starts a 60-second countdown on the
 * send button. doSubmit checks the password and code locally before showing the confirm dialog,
 * whose OK path calls userVerifyReg and finishes with RESULT_OK on success. Each error message
 * appears in a ToastHintAlertDialog held in toastBuilder, which that dialog's confirm button
 * dismisses and clears.
 */
package com.talvovo.dy.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.umeng.analytics.MobclickAgent;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.req.BaseReq;
import com.talvovo.dy.bean.req.UserRegisterReqData;
import com.talvovo.dy.common.Configure;
import com.talvovo.dy.http.ComModel;
import com.talvovo.dy.http.inteface.OnLoadComBackListener;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.presenter.RegisterPresenter;
import com.talvovo.dy.presenter.inteface.IRegisterPresenterInterface;
import com.talvovo.dy.util.ComUtils;
import com.talvovo.dy.view.activity.BaseActivity2;
import com.talvovo.dy.view.inteface.IRegisterActivityInterface;
import com.talvovo.dy.view.ui.dialog.FirstLoginAlertDialog;
import com.talvovo.dy.view.ui.dialog.ToastHintAlertDialog;

import java.text.DecimalFormat;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity2 implements IRegisterActivityInterface {
    private static final String TAG = "RegisterActivity";

    /**
     * Intent extra key for a phone number to prefill; a null or empty value leaves the field
     * blank.
     */
    public static final String KEY_DEF_PHONE = "defPhone";

    /**
     * Countdown length in milliseconds: 60 * 1000 = 60000, or 60 seconds, ticking every 1000 ms.
     */
    private static final int DEFAULT_TIMER = 60 * 1000;


    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.modify_psw_sender)
    TextView modify_psw_sender;
    @BindView(R.id.register_sms_phone_edit)
    EditText mPhoneEditText;
    @BindView(R.id.mVerifyEdit)
    EditText mVerifyEdit;
    @BindView(R.id.register_pass_submit)
    TextView register_pass_submit;
    @BindView(R.id.mPasswordEdit)
    EditText mPasswordEdit;


    private Unbinder mUnBinder = null;
    private IRegisterPresenterInterface mPresenter = null;
    private CountDownTimer mVerifySenderTimer = null;
    /**
     * Holds the hint dialog currently shown; each of its confirm listeners dismisses it and resets
     * this field to null.
     */
    private ToastHintAlertDialog.Builder toastBuilder = null;

    @Override
    public void onClick(View view) {
    }

    @Override
    public void call(int code, Object... args) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // The Unbinder is kept so onDestroy can release the bound views.
        mUnBinder = ButterKnife.bind(this);
        MobclickAgent.onEvent(this, "u_register");
        // 填写默认显示的文字
        Intent mIntent = getIntent();
        String phone = mIntent.getStringExtra(RegisterActivity.KEY_DEF_PHONE);

        mPresenter = new RegisterPresenter();
        mPresenter.start(this);
        if (phone != null && !phone.isEmpty()) {
            mPhoneEditText.setText(phone);
        }
        //手机号码输入部分监听事件
        mPhoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 校验输入的号码
                ComUtils.verifyPhoneNumber(mPhoneEditText.getText().toString());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind nulls the bound views, which is why the countdown callbacks check
        // modify_psw_sender for null before using it.
        mUnBinder.unbind();
        mPresenter.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 102 passes the returned result code on to this activity's caller and
        // closes; other codes are ignored.
        switch (requestCode) {
            case 102:
                setResult(resultCode);
                finish();
                break;
        }
    }

    @OnClick(R.id.ivBack)
    public void goBack() {
        finish();
    }

    @OnClick(R.id.modify_psw_sender)
    public void ToNext() {
        // When isGlobalEventEffective returns false the tap is dropped before the button is
        // touched.
        if (!ComUtils.isGlobalEventEffective()) {
            return;
        }

        // The send button is disabled before validation and stays disabled while the request runs;
        // each failure path below re-enables it, while success leaves that to the countdown.
        modify_psw_sender.setEnabled(false);
        String phone = mPhoneEditText.getText().toString();
        if (!ComUtils.verifyPhoneNumber(phone)) {
            toastBuilder = new ToastHintAlertDialog.Builder(RegisterActivity.this);
            toastBuilder.setCancelListener("确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toastBuilder.dismiss();
                    toastBuilder = null;
                }
            });
            toastBuilder.setContext("手机号码格式不正确");
            toastBuilder.show();
            modify_psw_sender.setEnabled(true);
            return;
        }

        // The phone is saved as the last input only after it passes validation.
        UserManager.setLastInput(this, phone);
        showLoading();
        MobclickAgent.onEvent(this, "u_register_sms_req");

        // The SMS path is written into the static Configure.KEY_SMS_SENDER before smsSender runs;
        // for example, phone 123 gives /sms/sender/123/register.
        Configure.KEY_SMS_SENDER = "/sms/sender/" + phone + "/register";
        ComModel mComModel = new ComModel();
        mComModel.smsSender(this, new BaseReq(), new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object object) {
                closeLoading();
                // Only a successful send starts the cooldown; on failure the button is re-enabled.
                showToastText("验证码已发送");
                startCountDownTimer();
            }

            @Override
            public void onError(int errorCode, String message) {
                closeLoading();
                modify_psw_sender.setEnabled(true);
                toastBuilder = new ToastHintAlertDialog.Builder(RegisterActivity.this);
                toastBuilder.setCancelListener("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        toastBuilder.dismiss();
                        toastBuilder = null;
                    }
                });
                toastBuilder.setContext(message);
                toastBuilder.show();
            }
        });
    }

    @OnClick(R.id.register_to_login)
    public void ToLogin() {
        if (!ComUtils.isGlobalEventEffective()) {
            return;
        }

        finish();
    }

    private void startCountDownTimer() {
        // Any earlier timer is cancelled first so that two countdowns never update the button at
        // once.
        if (mVerifySenderTimer != null) {
            mVerifySenderTimer.cancel();
            mVerifySenderTimer = null;
        }
        mVerifySenderTimer = new CountDownTimer(DEFAULT_TIMER, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // A tick that arrives after onDestroy has unbound the views finds this field null
                // and returns early.
                if (modify_psw_sender == null) {
                    return;
                }
                // Remaining time in whole seconds, truncated: 59500 ms shows 59, 9000 ms shows 09
                // through the "00" pattern, and anything under 1000 ms gives 0, which restores the
                // send label before onFinish.
                long displayTimer = millisUntilFinished / 1000;
                if (displayTimer == 0) {
                    modify_psw_sender.setText("发送");
                    modify_psw_sender.setEnabled(true);
                } else {
                    DecimalFormat df = new DecimalFormat("00");
                    modify_psw_sender.setText(df.format(displayTimer));
                }
            }

            @Override
            public void onFinish() {
                if (modify_psw_sender == null) {
                    return;
                }
                modify_psw_sender.setText("发送");
                modify_psw_sender.setEnabled(true);
                // Clearing the reference leaves startCountDownTimer nothing to cancel next time.
                mVerifySenderTimer = null;
            }
        };
        mVerifySenderTimer.start();
    }

    @OnClick(R.id.register_pass_submit)
    public void doSubmit() {
        // Both values are final so the OK listener below can send them; the phone, however, is
        // read from its field again when OK is tapped.
        final String verifyCode = mVerifyEdit.getText().toString();
        final String password = mPasswordEdit.getText().toString();

        // Checks run in order: empty password, empty code, then password format, and only the
        // first failure is shown.
        if (password == null || password.isEmpty()) {
            toastBuilder = new ToastHintAlertDialog.Builder(this);
            toastBuilder.setCancelListener("确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toastBuilder.dismiss();
                    toastBuilder = null;
                }
            });
            toastBuilder.setContext("密码不能为空");
            toastBuilder.show();
            return;
        }

        if (verifyCode == null || verifyCode.isEmpty()) {
            toastBuilder = new ToastHintAlertDialog.Builder(this);
            toastBuilder.setCancelListener("确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toastBuilder.dismiss();
                    toastBuilder = null;
                }
            });
            toastBuilder.setContext("验证码不能为空");
            toastBuilder.show();
            return;
        }

        if (!ComUtils.verifyPassword(password)) {
            toastBuilder = new ToastHintAlertDialog.Builder(this);
            toastBuilder.setCancelListener("确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toastBuilder.dismiss();
                    toastBuilder = null;
                }
            });
            toastBuilder.setContext("密码格式不符合要求");
            toastBuilder.show();
            return;
        }

        // The confirm dialog is shown before its listeners are set; its close button dismisses it
        // and also finishes the activity without registering.
        final FirstLoginAlertDialog.Builder builder = new FirstLoginAlertDialog.Builder(this);
        builder.show();
        builder.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
                finish();
            }
        });

        // 确定注册
        builder.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builder.dismiss();
                MobclickAgent.onEvent(RegisterActivity.this, "u_register_req");
                showLoading();

                UserRegisterReqData bean = new UserRegisterReqData();
                bean.setPhone(mPhoneEditText.getText().toString());
                bean.setVerify(verifyCode);
                bean.setPassword(password);

                ComModel comModel = new ComModel();
                comModel.userVerifyReg(RegisterActivity.this, bean, new OnLoadComBackListener() {
                    @Override
                    public void onSuccess(Object object) {
                        closeLoading();
                        // RESULT_OK tells the caller that registration succeeded; on error the
                        // activity stays open and shows the server's message.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        closeLoading();
                        toastBuilder = new ToastHintAlertDialog.Builder(RegisterActivity.this);
                        toastBuilder.setCancelListener("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                toastBuilder.dismiss();
                                toastBuilder = null;
                            }
                        });
                        toastBuilder.setContext(message);
                        toastBuilder.show();
                    }
                });
            }
        });

    }
}
