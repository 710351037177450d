/*
 * Shows the dialog_call layout in an AlertDialog with one message text, which the Builder's
 * setContext fills before show displays it. Unlike the other dialogs in this package, it keeps the
 * default cancel behaviour.
 */
package com.talvovo.dy.view.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talvovo.dy.R;

public class CallAlertDialog
{
	private AlertDialog.Builder mBaseDialogBuilder = null;
	private AlertDialog mBaseDialog = null;

	private TextView mMessageTextView = null;

	private View mDialogParentView = null;
	private Context mContext = null;

	private CallAlertDialog(Context context)
	{
		this.mContext = context;
		mBaseDialogBuilder = new AlertDialog.Builder(mContext);
		mDialogParentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_call, null);

		mMessageTextView = mDialogParentView.findViewById(R.id.dialog_message);

		mBaseDialogBuilder.setView(mDialogParentView);
	}

	private void setMessage(String message)
	{
		mMessageTextView.setText(message);
	}

	public void show()
	{
		// mBaseDialog is set only here, so dismiss needs an earlier show.
		mBaseDialog = mBaseDialogBuilder.show();
	}

	public void dismiss()
	{
		mBaseDialog.dismiss();
	}

	public static class Builder
	{
		private CallAlertDialog mChooseDialog = null;

		public Builder(Context context)
		{
			mChooseDialog = new CallAlertDialog(context);
		}

		/**
		 * Takes the message text, not a Context, and works before or after show because it writes
		 * straight to the view.
		 */
		public Builder setContext(String message)
		{
			mChooseDialog.setMessage(message);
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

		public CallAlertDialog Build()
		{
			return mChooseDialog;
		}
	}
}
