/*
 * Shows a call-waiting dialog whose layout, raw video and cancel text are chosen by two flags: sos
 * first, then vip, else a default. Only the sos and default layouts have a message view. On show,
 * the dialog cannot be cancelled and the video starts, looping after its first completion. The
 * video view's background is cleared once the first frame renders. The Builder keeps the flags so
 * it can decide whether a message may be set.
 */
package com.talvovo.dy.view.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.VideoView;

import com.talvovo.dy.R;

public class CallLoadingAlertDialog
{
	private AlertDialog.Builder mBaseDialogBuilder = null;
	private AlertDialog mBaseDialog = null;

	private TextView mCancelTextView = null;
	private TextView mMessageTextView = null;

	private View mDialogParentView = null;
	private Context mContext = null;
	/**
	 * These flags are fixed at construction, and together they pick the layout, the video and the
	 * cancel text.
	 */
	private boolean isVip = false;
	private boolean isSos = false;
	private VideoView videoView;

	private CallLoadingAlertDialog(Context context, boolean isVip,boolean isSos)
	{
		this.mContext = context;
		this.isVip = isVip;
		this.isSos = isSos;
		mBaseDialogBuilder = new AlertDialog.Builder(mContext);
		// sos is checked first, so isVip true with isSos true still gives the sos layout and the
		// loadsos video.
		if(isSos)
		{
			mDialogParentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_call_load_sos, null);
			mMessageTextView = mDialogParentView.findViewById(R.id.dialog_message);
			mCancelTextView = mDialogParentView.findViewById(R.id.dialog_button_cancel);
			videoView = mDialogParentView.findViewById(R.id.videoView);
			videoView.setVideoURI(Uri.parse("android.resource://" + mContext.getPackageName() + "/raw/" + R.raw.loadsos));
			mCancelTextView.setText("稍后重拨");
		}else if(isVip)
        {
            // The vip layout has no message view, so mMessageTextView stays null in this branch.
            mDialogParentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_call_load_vip, null);
			mCancelTextView = mDialogParentView.findViewById(R.id.dialog_button_cancel);
			videoView = mDialogParentView.findViewById(R.id.videoView);
			videoView.setVideoURI(Uri.parse("android.resource://" + mContext.getPackageName() + "/raw/" + R.raw.loadvip));
			mCancelTextView.setText("取消呼叫");
        }else
        {
			mDialogParentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_call_load, null);
			mMessageTextView = mDialogParentView.findViewById(R.id.dialog_message);
			mCancelTextView = mDialogParentView.findViewById(R.id.dialog_button_cancel);
			videoView = mDialogParentView.findViewById(R.id.videoView);
			videoView.setVideoURI(Uri.parse("android.resource://" + mContext.getPackageName() + "/raw/" + R.raw.loading));
			mCancelTextView.setText("稍后重拨");
        }

		mBaseDialogBuilder.setView(mDialogParentView);
	}

	private void setMessage(String message)
	{
		mMessageTextView.setText(message);
	}

	private void setCancelButton(View.OnClickListener listener)
	{
		mCancelTextView.setOnClickListener(listener);
	}

	public void show()
	{
		// mBaseDialog is assigned only here, so dismiss needs an earlier show.
		mBaseDialog = mBaseDialogBuilder.show();

		mBaseDialog.setCanceledOnTouchOutside(false);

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
		// Playback starts once the dialog is up; after the first completion the player restarts
		// with looping on, so later plays repeat without another completion.
		videoView.start();
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mediaPlayer) {
				mediaPlayer.start();
				mediaPlayer.setLooping(true);//循环播放
			}

		});

		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				// The info listener is installed once the player is prepared; the video view keeps
				// its background until the first frame renders and then turns transparent.
				mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener()
				{

					@Override
					public boolean onInfo(MediaPlayer mp, int what, int extra)
					{
						switch (what)
						{
							case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
								videoView.setBackgroundColor(Color.TRANSPARENT);
								return true;
						}
						return false;
					}
				});
			}

		});
	}

	public void dismiss()
	{
		mBaseDialog.dismiss();
	}

	public static class Builder
	{
		private CallLoadingAlertDialog mChooseDialog = null;
		/**
		 * These copies of the flags let setContext tell whether a message view is available.
		 */
		private boolean isVip = false;
		private boolean isSos = false;

		public Builder(Context context,boolean isVip,boolean isSos)
		{
			mChooseDialog = new CallLoadingAlertDialog(context,isVip,isSos);
			this.isVip = isVip;
			this.isSos = isSos;
		}

		public Builder setContext(String message)
		{
			// The message is applied only when both flags are false, that is, to the default
			// layout; with isSos true it is dropped even though the sos layout has a message view.
			if(!isVip && !isSos)
			mChooseDialog.setMessage(message);
			return this;
		}

		public Builder setCancelListener(View.OnClickListener listener)
		{
			mChooseDialog.setCancelButton(listener);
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

		public CallLoadingAlertDialog Build()
		{
			return mChooseDialog;
		}
	}
}
