/*
 * Collects a new password, checks its format locally, then passes it to a presenter together with
 * the phone, verify code and key that the launching Intent supplied. The presenter answers through
 * reportResetSubmitResult, which closes the progress dialog and either closes the screen with a
 * success toast and one vibration, or shows the returned error text.
 */
package com.talvovo.dy.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talvovo.dy.R;
import com.talvovo.dy.model.ShockManager;
import com.talvovo.dy.presenter.ResetPwdInputPresenter;
import com.talvovo.dy.presenter.inteface.IResetPwdInputPresenterInterface;
import com.talvovo.dy.util.ComUtils;
import com.talvovo.dy.view.base.BaseActivity;
import com.talvovo.dy.view.inteface.IResetPwdInputActivityInterface;
import com.talvovo.dy.view.ui.PasswordEditTextByComb;
import com.talvovo.dy.view.ui.Tips;

public class ResetPwdInputActivity extends BaseActivity implements IResetPwdInputActivityInterface {

    private static final String TAG = "ResetPwdInputActivity";

    @BindView(R.id.reset_pwd_input_new)
    PasswordEditTextByComb mNewPasswordEditText;
    @BindView(R.id.reset_pwd_input_submit)
    TextView mResetSubmit;

    /**
     * Extra keys a caller must use when starting this screen; onCreate reads each once, and an
     * absent extra replaces the empty-string default with null.
     */
    public static final String KEY_PHONE = "phone";
    public static final String KEY_VERIFY = "verify";
    public static final String KEY_KEY = "key";
    private String mPhone = "";
    private String mVerify = "";
    private String mKey = "";

    private IResetPwdInputPresenterInterface mPresenter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reset_password_input);
        ButterKnife.bind(this);
        // The presenter is created and given this view before any click can reach resetPwdSubmit,
        // so mPresenter is never null there.
        mPresenter = new ResetPwdInputPresenter();
        mPresenter.start(this);

        loadActionBarLayout();
        mActionBarTitleView.setText(getResources().getString(R.string.tips_input_new_pwd));

        Intent intent = getIntent();
        mPhone = intent.getStringExtra(KEY_PHONE);
        mVerify = intent.getStringExtra(KEY_VERIFY);
        mKey = intent.getStringExtra(KEY_KEY);
    }

    @OnClick(R.id.reset_pwd_input_submit)
    protected void resetPwdSubmit(){
        String newPwd = mNewPasswordEditText.getText().toString();
        // A password that fails the local check is rejected here with a toast, so no progress
        // dialog is shown and no request is sent.
        if (!ComUtils.verifyPassword(newPwd)) {
            Tips.makeText(ResetPwdInputActivity.this, R.string.descript_password_please,
                    0).show();
            return;
        }
        // The progress dialog stays up until reportResetSubmitResult runs, which is the only place
        // here that closes it.
        showProgress(getResources().getString(R.string.wait_submit));
        mPresenter.doSubmit(mPhone, mVerify, mKey, newPwd);
    }

    @Override
    public void reportResetSubmitResult(int err, String errInfo) {
        cancalProgress();
        // Only err 0 counts as success; any other code shows errInfo exactly as the presenter
        // passed it.
        if (err == 0) {
            Tips.makeText(ResetPwdInputActivity.this,
                    getResources().getString(R.string.reset_modify_success),
                    0).show();
            ShockManager.shockOnce(this);
            // 返回
            finish();
        } else {
            Tips.makeText(this, errInfo, Tips.LENGTH_SHORT).show();
        }
    }
}
