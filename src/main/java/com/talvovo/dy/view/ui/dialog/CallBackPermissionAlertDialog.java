/*
 * Wraps an AlertDialog around the dialog_call_back_permission layout, which has two text buttons,
 * tvH5 and tvOpen, whose listeners are set through the Builder. Once shown, the dialog cannot be
 * closed with back or an outside touch, so a listener must call dismiss. Unlike the sibling
 * dialogs, it keeps the window's dim flags.
 */
package com.talvovo.dy.view.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talvovo.dy.R;

public class CallBackPermissionAlertDialog
{
	private AlertDialog.Builder mBaseDialogBuilder = null;
	private AlertDialog mBaseDialog = null;

	private View mDialogParentView = null;
	private Context mContext = null;
	private TextView tvH5;
	private TextView tvOpen;

	private CallBackPermissionAlertDialog(Context context)
	{
		this.mContext = context;
		mBaseDialogBuilder = new AlertDialog.Builder(mContext);
		mDialogParentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_call_back_permission, null);
		mBaseDialogBuilder.setView(mDialogParentView);
		tvH5 = mDialogParentView.findViewById(R.id.tvH5);
		tvOpen = mDialogParentView.findViewById(R.id.tvOpen);
	}

	public void show()
	{
		// mBaseDialog is created here, so dismiss before show throws NullPointerException.
		mBaseDialog = mBaseDialogBuilder.show();

		mBaseDialog.setCanceledOnTouchOutside(false);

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

		// This is applied to the dialog just created by show, and it also blocks back-key
		// cancellation.
		mBaseDialog.setCancelable(false);
	}

	private void setH5Button(View.OnClickListener listener)
	{
		tvH5.setOnClickListener(listener);
	}

	private void setOpenButton(View.OnClickListener listener)
	{
		tvOpen.setOnClickListener(listener);
	}

	public void dismiss()
	{
		mBaseDialog.dismiss();
	}

	public static class Builder
	{
		private CallBackPermissionAlertDialog mChooseDialog = null;

		public Builder(Context context)
		{
			mChooseDialog = new CallBackPermissionAlertDialog(context);
		}

		/**
		 * Listeners go straight onto the views, so they can be set before or after show.
		 */
		public Builder setH5Listener(View.OnClickListener listener)
		{
			mChooseDialog.setH5Button(listener);
			return this;
		}

		public Builder setOpenListener(View.OnClickListener listener)
		{
			mChooseDialog.setOpenButton(listener);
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

		public CallBackPermissionAlertDialog Build()
		{
			return mChooseDialog;
		}
	}
}
