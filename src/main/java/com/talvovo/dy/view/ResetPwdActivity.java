/*
 * Password reset for a phone number in three presenter-driven steps: senderVerify requests an SMS
 * code, submitVerify checks the phone and code, and on success reportVerifyCheckerResult calls
 * doSubmit with the returned token and the new password. The presenter answers through the report
 * and countdown callbacks, and each report closes the progress shown before its request. Errors
 * appear in a ToastHintAlertDialog held in toastBuilder, which its confirm button dismisses and
 * clears. The last phone number that passed validation for a code request is saved and used to
 * prefill the field next time.
 */
package com.talvovo.dy.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.talvovo.dy.R;
import com.talvovo.dy.model.ShockManager;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.presenter.ResetPwdPresenter;
import com.talvovo.dy.presenter.inteface.IResetPwdPresenterInterface;
import com.talvovo.dy.util.ComUtils;
import com.talvovo.dy.view.activity.BaseActivity2;
import com.talvovo.dy.view.inteface.IResetPwdActivityInterface;
import com.talvovo.dy.view.ui.dialog.ToastHintAlertDialog;

import java.text.DecimalFormat;

public class ResetPwdActivity extends BaseActivity2 implements IResetPwdActivityInterface {
	private final static String TAG = "ResetPwdActivity";

	@BindView(R.id.modify_psw_sender)
	TextView mVerifySender;
	@BindView(R.id.modify_psw_phone)
	EditText mPhoneEditView;
	@BindView(R.id.modify_psw_verify)
	EditText mVerifyEditView;

	@BindView(R.id.login_password)
	EditText login_password;

	@BindView(R.id.modify_psw_submit)
	TextView mVerifySubmitView;

	private IResetPwdPresenterInterface mPresenter = null;
	/**
	 * Phone and code as read on the last submit.
	 */
	private String mPhoneVerify = "";
	private String mVerifyCode = "";
	/**
	 * Holds only the most recent error dialog; each new error replaces the reference.
	 */
	private ToastHintAlertDialog.Builder toastBuilder = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		addTitle(this, "忘记密码");
		MobclickAgent.onEvent(this, "u_forget");
		ButterKnife.bind(this);

		mPhoneEditView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only recolours the get-code button, white at exactly 11 characters and light
				// blue otherwise; the real format check happens on click.
				if (s.toString().length() == 11) {
					// 获取验证码按钮
					mVerifySender.setTextColor(0xffffffff);
				} else {
					// 获取验证码按钮
					mVerifySender.setTextColor(Color.parseColor("#b5e0ff"));
				}

			}
		});

		mPresenter = new ResetPwdPresenter();
		mPresenter.start(this);
		// Set after the watcher is attached, so a restored 11-character number immediately shows
		// the button in white.
		mPhoneEditView.setText(UserManager.getLastInput(this));
	}

	protected void onDestroy() {
		mPresenter.finish();
		super.onDestroy();
	}

	// 修改密码 提交验证
	@OnClick(R.id.modify_psw_submit)
	protected void onModifySubmit() {
		// Progress is shown first, so every early return below must close it with cancalProgress.
		showProgress(getResources().getString(R.string.wait_check_verifycode));
		mPhoneVerify = mPhoneEditView.getText().toString();
		mVerifyCode = mVerifyEditView.getText().toString();

		MobclickAgent.onEvent(this, "u_forget_suc");

		// The checks run in this order: empty phone or code, then phone format, then new password
		// format.
		if (mPhoneVerify == null || mPhoneVerify.isEmpty() || mVerifyCode.isEmpty()) {
			mVerifySubmitView.setEnabled(true);
			toastBuilder = new ToastHintAlertDialog.Builder(this);
			toastBuilder.setCancelListener("确定", new OnClickListener() {
				@Override
				public void onClick(View v) {
					toastBuilder.dismiss();
					toastBuilder = null;
					
				}
			});
			toastBuilder.setContext("手机号或验证码为空");
			toastBuilder.show();
			cancalProgress();
			return;
		}

		if (!ComUtils.verifyPhoneNumber(mPhoneVerify)) {
			mVerifySubmitView.setEnabled(true);
			toastBuilder = new ToastHintAlertDialog.Builder(this);
			toastBuilder.setCancelListener("确定", new OnClickListener() {
				@Override
				public void onClick(View v) {
					toastBuilder.dismiss();
					toastBuilder = null;
					
				}
			});
			toastBuilder.setContext("手机号码格式不正确");
			toastBuilder.show();
			cancalProgress();
			return;
		}
        // The new password is validated here, but it is sent only later, in doSubmit, after the
        // code check succeeds.
        if (!ComUtils.verifyPassword(login_password.getText().toString())){
        	toastBuilder = new ToastHintAlertDialog.Builder(this);
			toastBuilder.setCancelListener("确定", new OnClickListener() {
				@Override
				public void onClick(View v) {
					toastBuilder.dismiss();
					toastBuilder = null;
					
				}
			});
			toastBuilder.setContext("密码格式不符合要求");
			toastBuilder.show();
			cancalProgress();
			return;	
        }

		// Only the phone and code go out now; the answer arrives in reportVerifyCheckerResult.
		mPresenter.submitVerify(this, mPhoneVerify, mVerifyCode);
	}

	// 修改密码 获取验证码
	@OnClick(R.id.modify_psw_sender)
	protected void onModifyGetVerify() {
		// Disabled for the request; re-enabled on a validation failure, on a failed send, or when
		// the countdown reaches zero.
		mVerifySender.setEnabled(false);
		MobclickAgent.onEvent(this, "u_forget_sms_req");
		String phone = mPhoneEditView.getText().toString();
		if (phone == null || phone.isEmpty()) {
			mVerifySender.setEnabled(true);
			toastBuilder = new ToastHintAlertDialog.Builder(this);
			toastBuilder.setCancelListener("确定", new OnClickListener() {
				@Override
				public void onClick(View v) {
					toastBuilder.dismiss();
					toastBuilder = null;
					
				}
			});
			toastBuilder.setContext("手机号码不能为空");
			toastBuilder.show();
			return;
		}
		if (!ComUtils.verifyPhoneNumber(phone)) {
                   mVerifySender.setEnabled(true);
                   toastBuilder = new ToastHintAlertDialog.Builder(this);
			toastBuilder.setCancelListener("确定", new OnClickListener() {
				@Override
				public void onClick(View v) {
					toastBuilder.dismiss();
					toastBuilder = null;
					
				}
			});
			toastBuilder.setContext("手机号码格式不正确");
			toastBuilder.show();
			return;
		}
		// Saved only after the format check passes, so only a validly formatted number is
		// prefilled later.
		UserManager.setLastInput(this, phone);
		showProgress(getResources().getString(R.string.wait_send_verifycode));
		mPresenter.senderVerify(this, phone);
	}

	@Override
	public void onCountDownSender(long millisUntilFinished) {
		// The value is printed as is, padded to at least two digits: 5 shows "05" and 42 shows
		// "42". Zero ends the countdown and restores the resend label.
		if (millisUntilFinished != 0) {
			DecimalFormat df = new DecimalFormat("00");
			mVerifySender.setText(df.format(millisUntilFinished));
		} else {
			// 倒计时 结束
			mVerifySender.setText(getResources().getString(R.string.verify_code_resender));
			mVerifySender.setEnabled(true);
		}

	}

	@Override
	public void reportVerifySenderResult(int err, String toast) {
		cancalProgress();
		// err 0 means the code was sent; the button stays disabled so that the countdown decides
		// when it can be used again.
		if (err == 0) {
			Toast.makeText(this, "验证码发送成功，请注意查收", Toast.LENGTH_LONG).show();
		} else {
			mVerifySender.setEnabled(true);
			toastBuilder = new ToastHintAlertDialog.Builder(this);
			toastBuilder.setCancelListener("确定", new OnClickListener() {
				@Override
				public void onClick(View v) {
					toastBuilder.dismiss();
					toastBuilder = null;
					
				}
			});
			toastBuilder.setContext(toast);
			toastBuilder.show();

		}

	}

	@Override
	public void reportVerifyCheckerResult(int err, String token) {
		cancalProgress();
		mVerifySubmitView.setEnabled(true);
		if (err == 0) {
			// Phone and code are read again from the fields here rather than from mPhoneVerify and
			// mVerifyCode, so the current field text is what gets submitted.
			mPresenter.doSubmit(this, mPhoneEditView.getText().toString(), mVerifyEditView.getText().toString(), token,
					login_password.getText().toString());
		} else {
			toastBuilder = new ToastHintAlertDialog.Builder(this);
			toastBuilder.setCancelListener("确定", new OnClickListener() {
				@Override
				public void onClick(View v) {
					toastBuilder.dismiss();
					toastBuilder = null;
					
				}
			});
			toastBuilder.setContext(token);
			toastBuilder.show();
		}

	}

	@Override
	public void reportResetSubmitResult(int err, String toast) {
		cancalProgress();
		// On success the screen closes after a toast and ShockManager.shockOnce.
		if (err == 0) {
			Toast.makeText(this, "修改成功", Toast.LENGTH_LONG).show();
			ShockManager.shockOnce(this);
			finish();
		} else {
			toastBuilder = new ToastHintAlertDialog.Builder(this);
			toastBuilder.setCancelListener("确定", new OnClickListener() {
				@Override
				public void onClick(View v) {
					toastBuilder.dismiss();
					toastBuilder = null;
					
				}
			});
			toastBuilder.setContext(toast);
			toastBuilder.show();
		}

	}

	@Override
	public void call(int i, Object... os) {
	}

	@Override
	public void onClick(View view) {
	}

}
