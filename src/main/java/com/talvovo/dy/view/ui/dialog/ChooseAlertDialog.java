/*
 * Builds a two-button confirmation dialog from the dialog_choose layout, with a message, a cancel
 * button and a confirm button that the caller fills in. The Builder creates the dialog at once,
 * and its setters write straight into the views. This Builder has no show, so callers take the
 * instance from Build(), call show() on it and later dismiss().
 */
package com.talvovo.dy.view.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talvovo.dy.R;

/**
 * 选择对话框
 */
public class ChooseAlertDialog {
	/**
	 * Assigned only by show(), so dismiss() must come after it.
	 */
	private AlertDialog mBaseDialog = null;
	private AlertDialog.Builder mBaseDialogBuilder = null;
	private TextView mMessageTextView  = null;
	private TextView mCancelTextView   = null;
	private TextView mConfirmTextView  = null;
	private View mDialogParentView = null;
	private Context mContext = null;

	private ChooseAlertDialog(Context context) {
		mContext = context;
		mBaseDialogBuilder = new AlertDialog.Builder(mContext);
		mDialogParentView  = LayoutInflater.from(mContext).inflate(R.layout.dialog_choose, null);
		mMessageTextView   = (TextView)mDialogParentView.findViewById(R.id.dialog_message);
		mCancelTextView    = (TextView)mDialogParentView.findViewById(R.id.dialog_button_cancel);
		mConfirmTextView   = (TextView)mDialogParentView.findViewById(R.id.dialog_button_confirm);
		mBaseDialogBuilder.setView(mDialogParentView);
	}

	private void setMessage(String text) {mMessageTextView.setText(text);}

	private void setCancelButton(String text, View.OnClickListener listener) {
		mCancelTextView.setText(text);
		mCancelTextView.setOnClickListener(listener);
	}


	/**
	 * Both button listeners are attached as given, so neither button closes the dialog; the
	 * listener has to call dismiss().
	 */
	private void setConfirmButton(String text, View.OnClickListener listener) {
		mConfirmTextView.setText(text);
		mConfirmTextView.setOnClickListener(listener);
	}


	/**
	 * Back and outside touches are left at the AlertDialog defaults here, so either one can close
	 * the dialog.
	 */
	public void show() {mBaseDialog = mBaseDialogBuilder.show();}

	public void dismiss() {mBaseDialog.dismiss();}

	public static class Builder {
		private ChooseAlertDialog mChooseDialog = null;

		public Builder(Context context) {
			mChooseDialog = new ChooseAlertDialog(context);
		}

		public Builder setContext(String text) {
			mChooseDialog.setMessage(text);
			return this;
		}

		public Builder setCancelListener(String text, View.OnClickListener listener) {
			mChooseDialog.setCancelButton(text, listener);
			return this;
		}

		public Builder setConfirmListener(String text, View.OnClickListener listener) {
			mChooseDialog.setConfirmButton(text, listener);
			return this;
		}

		public  ChooseAlertDialog Build() {
			return mChooseDialog;
		}
	}
}
