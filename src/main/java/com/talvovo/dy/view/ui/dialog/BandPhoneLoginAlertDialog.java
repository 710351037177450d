/*
 * Wraps an AlertDialog around the dialog_band_phone_login layout, which holds two text buttons,
 * tvClose and tvLogin. The nested Builder creates the instance at once, attaches click listeners
 * to those views and shows it. Once shown, the dialog ignores the back key and outside touches and
 * does not dim the screen behind it, so a listener must call dismiss to close it.
 */
package com.talvovo.dy.view.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.talvovo.dy.R;

public class BandPhoneLoginAlertDialog
{
	private AlertDialog.Builder mBaseDialogBuilder = null;
	private AlertDialog mBaseDialog = null;
	private View mDialogParentView = null;
	private Context mContext = null;
	private TextView tvClose;
	private TextView tvLogin;

	private BandPhoneLoginAlertDialog(Context context)
	{
		this.mContext = context;
		mBaseDialogBuilder = new AlertDialog.Builder(mContext);
		mDialogParentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_band_phone_login, null);
		tvClose = mDialogParentView.findViewById(R.id.tvClose);
		tvLogin = mDialogParentView.findViewById(R.id.tvLogin);

		mBaseDialogBuilder.setView(mDialogParentView);
	}

	public void show()
	{
		// mBaseDialog is assigned only here, so dismiss requires an earlier show or it throws
		// NullPointerException.
		mBaseDialog = mBaseDialogBuilder.show();

		mBaseDialog.setCanceledOnTouchOutside(false);

		// Removing the dim and blur flags leaves whatever is behind the dialog fully visible.
		mBaseDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

		mBaseDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			@Override public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent)
			{
				//如果返回按键,即废弃本次返回动作
				if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0)
				{
					return true;
				}
				return false;
			}
		});

		mBaseDialog.setCancelable(false);

	}

	public void dismiss()
	{
		mBaseDialog.dismiss();
	}

	private void setCancelButton(View.OnClickListener listener)
	{
		tvClose.setOnClickListener(listener);
	}

	/**
	 * Attaches the listener to the login button.
	 */
	private void setLoginButton(View.OnClickListener listener)
	{
		tvLogin.setOnClickListener(listener);
	}

	public static class Builder
	{
		/**
		 * Created eagerly in the constructor, so the layout's views exist before any listener is
		 * set.
		 */
		private BandPhoneLoginAlertDialog mChooseDialog = null;

		public Builder(Context context)
		{
			mChooseDialog = new BandPhoneLoginAlertDialog(context);
		}

		public Builder setCancelListener(View.OnClickListener listener)
		{
			mChooseDialog.setCancelButton(listener);
			return this;
		}

		/**
		 * The listener given here lands on tvLogin, through setLoginButton.
		 */
		public Builder setBandListener(View.OnClickListener listener)
		{
			mChooseDialog.setLoginButton(listener);
			return this;
		}

		public void show()
		{
			mChooseDialog.show();
		}

		public void dismiss()
		{
			mChooseDialog.dismiss();
		}

		/**
		 * Returns the single instance held by this Builder.
		 */
		public BandPhoneLoginAlertDialog Build()
		{
			return mChooseDialog;
		}
	}
}
