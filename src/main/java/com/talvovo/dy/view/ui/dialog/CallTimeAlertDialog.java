/*
 * Shows a modal alert from the dialog_call_time layout, with one text button that the caller
 * labels and wires. The nested Builder creates the instance at once, so the view is inflated
 * before any setter runs. setCancelListener must come before show, and show must come before
 * dismiss, because the shown AlertDialog is stored only inside show.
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

/**
 * 通话时间提示对话框
 */
public class CallTimeAlertDialog {
	/**
	 * Null until show() runs, and dismiss() relies on it.
	 */
	private AlertDialog mBaseDialog = null;
	private AlertDialog.Builder mBaseDialogBuilder = null;
	private TextView mCancelTextView   = null;
	private View mDialogParentView = null;
	private Context mContext = null;

	private CallTimeAlertDialog(Context context) {
		mContext = context;
		mBaseDialogBuilder = new AlertDialog.Builder(mContext);
		mDialogParentView  = LayoutInflater.from(mContext).inflate(R.layout.dialog_call_time, null);
		mCancelTextView   = (TextView)mDialogParentView.findViewById(R.id.dialog_button_cancel);
		mBaseDialogBuilder.setView(mDialogParentView);
	}

	private void setCancelButton(String text, View.OnClickListener listener) {
		mCancelTextView.setText(text);
		// The listener is attached as given, so a click does not close the dialog unless the
		// listener itself calls dismiss().
		mCancelTextView.setOnClickListener(listener);
	}


	public void show() {
		mBaseDialog = mBaseDialogBuilder.show();
		mBaseDialog.setCanceledOnTouchOutside(false);
		mBaseDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Consumes the first back press so back cannot close the dialog. Together with
				// setCancelable(false) and no outside-touch cancel, dismiss() is the only way to
				// close it.
				if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
					return true;
				}
				return false;
			}
		});
		mBaseDialog.setCancelable(false);
	}

	public void dismiss() {
		mBaseDialog.dismiss();
	}

	public static class Builder {
		private CallTimeAlertDialog mChooseDialog = null;

		public Builder(Context context) {
			mChooseDialog = new CallTimeAlertDialog(context);
		}

		public Builder setCancelListener(String text, View.OnClickListener listener) {
			mChooseDialog.setCancelButton(text, listener);
			return this;
		}

		public void show() {
			mChooseDialog.show();
		}

		public void dismiss() {
			mChooseDialog.dismiss();
		}

		public  CallTimeAlertDialog Build() {
			return mChooseDialog;
		}
	}
}
