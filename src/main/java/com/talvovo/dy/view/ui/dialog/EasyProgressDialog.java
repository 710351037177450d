/*
 * Wraps a styled Dialog that shows a spinning logo and a text line as a progress indicator. The
 * constructor builds the dialog and looks up both views. show displays it and starts the rotation,
 * while setProgressDescript and setCancelable may be called at any time.
 */
package com.talvovo.dy.view.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvovo.dy.R;

/**
 * Dialog样式的进度条视图
 */
public class EasyProgressDialog {
    private final String TAG = "EasyProgressDialog";
    private Context mContext = null;
    private Dialog mProgressDialog = null;
    private ImageView mProgressImageView = null;
    private TextView mProgressTextView = null;

    public EasyProgressDialog(Context context) {
        mContext = context;
        mProgressDialog = new Dialog(mContext, R.style.VOHNoticeDialogStyle);
        mProgressDialog.setContentView(R.layout.dialog_progress);
        // Back can cancel the dialog by default, but touches outside it cannot.
        // setCancelable(false) turns off the back case too.
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        mProgressImageView = (ImageView)mProgressDialog.findViewById(R.id.progress_logo);
        mProgressTextView  = (TextView)mProgressDialog.findViewById(R.id.progress_text);
    }

    public void show() {
        mProgressDialog.show();
        // The animation is loaded again on every show, so each show starts the rotation afresh.
        Animation rotate = AnimationUtils.loadAnimation(mContext, R.anim.progress);
        mProgressImageView.startAnimation(rotate);
    }

    public void cancel() {
        mProgressDialog.cancel();
    }

    public void setCancelable(boolean flag) {
        mProgressDialog.setCancelable(flag);
    }

    public void setProgressDescript(String text) {
        mProgressTextView.setText(text);
    }
}
