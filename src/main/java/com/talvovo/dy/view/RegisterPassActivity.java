/*
 * Second step of phone registration: shows the number passed in the launching Intent, runs a
 * countdown before a new verification code may be requested, and submits the code with a password.
 * The presenter is created and started in onCreate and finished in onDestroy. It calls back into
 * setVerifyCodeCountTimerText while counting and into activationVerifyCode when the resend button
 * should become usable. After a successful submit, the phone and password are remembered, the
 * success screen is opened, and this activity finishes with RESULT_OK.
 */
package com.talvovo.dy.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talvovo.dy.R;
import com.talvovo.dy.model.LogModel;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.presenter.RegisterPassPresenter;
import com.talvovo.dy.presenter.inteface.IRegisterPassPresenterInterface;
import com.talvovo.dy.util.ComUtils;
import com.talvovo.dy.view.activity.BaseActivity2;
import com.talvovo.dy.view.inteface.IRegisterPassActivityInterface;
import com.talvovo.dy.view.ui.PasswordEditTextByComb;
import com.talvovo.dy.view.ui.Tips;

public class RegisterPassActivity extends BaseActivity2 implements IRegisterPassActivityInterface {
    private static final String TAG = "RegisterPassActivity";
    private Unbinder mUnBinder = null;
    private IRegisterPassPresenterInterface mPresenter = null;
    /**
     * Starts empty and is replaced in onCreate by the PHONE_NUMBER_KEY extra; both resend and
     * submit use it.
     */
    private String mPhone = "";
    /**
     * Extra key under which the launching activity passes the phone number into this screen.
     */
    public static final String PHONE_NUMBER_KEY = "phoneNumberKey";

    @BindView(R.id.register_pass_descript_phone)
    TextView mDescriptPhoneView;
    @BindView(R.id.register_pass_verify_edittext)
    EditText mVerifyEdit;
    @BindView(R.id.register_pass_re_sender)
    TextView mVerifyResenderView;
    @BindView(R.id.register_pass_password_edit)
    PasswordEditTextByComb mPasswordEdit;
    @BindView(R.id.register_pass_submit)
    TextView mVerifySubmitView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_pass);
        mUnBinder = ButterKnife.bind(this);
        // The presenter is started with this activity as its view before any request is made, and
        // the finish call in onDestroy pairs with this start.
        mPresenter = new RegisterPassPresenter();
        mPresenter.start(this);
        mPhone = getIntent().getStringExtra(PHONE_NUMBER_KEY);
        // Inserts the phone number into the verify_code_sended format string so the user sees
        // where the code went.
        mDescriptPhoneView.setText(String.format(getResources().getString(R.string.verify_code_sended), mPhone));
        // A code is treated as already sent on entry, so the countdown starts at once and
        // resending stays disabled until activationVerifyCode turns it back on.
        mPresenter.startCountdownTimer();
        mVerifyResenderView.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUnBinder.unbind();
        mPresenter.finish();
    }

    @Override
    public void setVerifyCodeCountTimerText(String time) {
        mVerifyResenderView.setTextColor(getResources().getColor(R.color.voh_white_all));
        mVerifyResenderView.setText(time);
    }

    /**
     * Turns the countdown label back into a clickable resend button; it is also called after every
     * rejected or failed resend attempt below.
     */
    @Override
    public void activationVerifyCode() {
        mVerifyResenderView.setTextColor(getResources().getColor(R.color.voh_white_all));
        mVerifyResenderView.setText(getResources().getString(R.string.verify_code_resender));
        mVerifyResenderView.setEnabled(true);
    }


    @OnClick(R.id.register_pass_re_sender)
    public void onResender() {
        LogModel.getInstance(this.getClass()).f("get verify code:" + mPhone);
        // The button is disabled first so repeated taps can't fire overlapping requests; each
        // early return re-enables it through activationVerifyCode.
        mVerifyResenderView.setEnabled(false);
        if (mPhone.length() == 0) {
            Tips.makeText(RegisterPassActivity.this, getString(R.string.error_phone_number_is_empty), Toast.LENGTH_SHORT).show();
            activationVerifyCode();
            return;
        }

        if (!ComUtils.verifyPhoneNumber(mPhone)) {
            Tips.makeText(RegisterPassActivity.this, R.string.error_phone_number_format, Toast.LENGTH_SHORT).show();
            activationVerifyCode();
            return;
        }
        showLoading();
        // On success the countdown restarts and the button stays disabled; on failure the server
        // text is shown, or a generic message when that text is empty, and the button is
        // re-enabled.
        mPresenter.requestVerifyCode(mPhone, new IRegisterPassPresenterInterface.iRequestListener() {
            @Override
            public void onResponseed(boolean succeed, String code) {
                closeLoading();
                if (succeed) {
                    mPresenter.startCountdownTimer();
                    Tips.makeText(RegisterPassActivity.this, R.string.notice_sim_success, Toast.LENGTH_SHORT).show();
                } else {
                    if (code.length() == 0) {
                        Tips.makeText(RegisterPassActivity.this, getString(R.string.error_send_verifycode), Toast.LENGTH_SHORT).show();
                    } else {
                        Tips.makeText(RegisterPassActivity.this, code, Toast.LENGTH_SHORT).show();
                    }
                    activationVerifyCode();
                }
            }
        });
    }

    @OnClick(R.id.register_pass_submit)
    public void doSubmit() {
        // Submit stays disabled while validating and waiting, and is re-enabled on each early
        // return and when the response arrives, whatever its outcome.
        mVerifySubmitView.setEnabled(false);
        String verifyCode = mVerifyEdit.getText().toString();
        final String password = mPasswordEdit.getText();
        // Only rejects null values; the length and content rules for the password are decided by
        // ComUtils.verifyPassword.
        if (null == verifyCode || null == password) {
            Tips.makeText(RegisterPassActivity.this, R.string.error_register_pass_empty, Toast.LENGTH_SHORT).show();
            mVerifySubmitView.setEnabled(true);
            return;
        }

        if (!ComUtils.verifyPassword(password)) {
            Tips.makeText(RegisterPassActivity.this, R.string.error_password_len, Toast.LENGTH_SHORT).show();
            mVerifySubmitView.setEnabled(true);
            return;
        }

        showLoading();
        mPresenter.submitRegisterInformation(mPhone, verifyCode, password, new IRegisterPassPresenterInterface.iRegisterPassListener() {
            @Override
            public void onRegisterPass(boolean succeed, String code) {
                closeLoading();
                mVerifySubmitView.setEnabled(true);
                // The presenter's message is shown for both success and failure.
                Tips.makeText(RegisterPassActivity.this, code, Toast.LENGTH_SHORT).show();
                if (succeed) {
                    //save
                    UserManager.RememberToken(RegisterPassActivity.this, mPhone, password);
                    //go
                    Intent intent = new Intent(RegisterPassActivity.this, RegisterSuccessActivity.class);
                    startActivity(intent);

                    //finish
                    RegisterPassActivity.this.setResult(RESULT_OK);
                    RegisterPassActivity.this.finish();
                }
            }
        });
    }

    /**
     * No-op here; required by the implemented interface.
     */
    @Override
    public void call(int i, Object... os) {
    }

    @Override
    public void onClick(View view) {
    }

}
