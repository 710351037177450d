/*
 * Shows a modal result notice from the dialog_card_auth layout: an icon and two message lines that
 * switch between a success and a failure variant. The nested Builder creates the dialog at once
 * and setType fills the views. show then builds and displays the AlertDialog. dismiss works only
 * after show, since show is where the dialog is stored.
 */
package com.talvovo.dy.view.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvovo.dy.R;

/**
 * 名片认证弹框
 */
public class CardAuthAlertDialog {
	private AlertDialog mBaseDialog = null;
	private AlertDialog.Builder mBaseDialogBuilder = null;
	private View mDialogParentView = null;
	private Context mContext = null;
	
	private ImageView ivState;
	private TextView tvMsg1;
	private TextView tvMsg2;

	private CardAuthAlertDialog(Context context) {
		mContext = context;
		mBaseDialogBuilder = new AlertDialog.Builder(mContext);
		mDialogParentView  = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_card_auth, null);

		ivState = (ImageView)mDialogParentView.findViewById(R.id.ivState);
		tvMsg1 = (TextView)mDialogParentView.findViewById(R.id.tvMsg1);
		tvMsg2 = (TextView)mDialogParentView.findViewById(R.id.tvMsg2);
		
		mBaseDialogBuilder.setView(mDialogParentView);
	}

	/**
	 * Passing true picks the success icon and the accepted-and-under-review text. Passing false
	 * picks the error icon and a prompt to upload the photo again. Without a call, the three views
	 * stay as inflated.
	 */
	private void setType(boolean isSuccess) {
		if(isSuccess) {
			ivState.setBackgroundResource(R.mipmap.icon_card_aut_success);
			tvMsg1.setText("恭喜您，申请成功");
			tvMsg2.setText("我们将在3个工作日内完成审核");
		} else {
			ivState.setBackgroundResource(R.mipmap.icon_card_auth_error);
			tvMsg1.setText("抱歉，申请失败");
			tvMsg2.setText("请重新上传照片");
		}
	}


	public void show() {
		mBaseDialog = mBaseDialogBuilder.show();
		mBaseDialog.setCanceledOnTouchOutside(false);
		// The window exists only once the dialog is shown, so the flags are cleared here. Removing
		// dim and blur leaves the screen behind the dialog undarkened.
		mBaseDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		mBaseDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Swallows the initial back press. With setCancelable(false) and outside touches
				// ignored, the dialog closes only through dismiss().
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
		private CardAuthAlertDialog mChooseDialog = null;

		public Builder(Context context) {
			mChooseDialog = new CardAuthAlertDialog(context);
		}

		public Builder setType(boolean isSuccess) {
			mChooseDialog.setType(isSuccess);
			return this;
		}

		public void show() {
			mChooseDialog.show();
		}

		public void dismiss() {
			mChooseDialog.dismiss();
		}

		public CardAuthAlertDialog Build() {
			return mChooseDialog;
		}
	}
}
