/*
 * Builds and shows a dialog that the user cannot cancel, with a hint message and two clickable
 * text views, from the dialog_re_card_auth layout. The private constructor inflates the layout
 * once and hands it to an AlertDialog.Builder. The nested Builder wraps that single instance and
 * forwards each setter straight to the inflated views, so text and listeners take effect whether
 * they are set before or after show. show creates the real AlertDialog and locks it against
 * back-key and outside-touch cancel, and dismiss needs show to have run first.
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

public class ReCardAuthAlertDialog {
    private AlertDialog mBaseDialog = null;
    private AlertDialog.Builder mBaseDialogBuilder = null;
    private TextView tvHintMsg, tvChange, tvBack;

    private View mDialogParentView = null;

    private Context mContext = null;

    /**
     * Private, so instances come only from Builder; the layout is inflated with a null root, so
     * its root layout params are not applied before it becomes the builder's custom content.
     */
    private ReCardAuthAlertDialog(Context context) {

        this.mContext = context;
        this.mBaseDialogBuilder = new AlertDialog.Builder(this.mContext);
        this.mDialogParentView = LayoutInflater.from(this.mContext)
                .inflate(R.layout.dialog_re_card_auth, null);

        this.tvHintMsg = (TextView) this.mDialogParentView.findViewById(R.id.tvHintMsg);
        this.tvChange = (TextView) this.mDialogParentView.findViewById(R.id.tvChange);
        this.tvBack = (TextView) this.mDialogParentView.findViewById(R.id.tvBack);

        this.mBaseDialogBuilder.setView(this.mDialogParentView);
    }

    //set content
    private void setHintMsg(String message) {
        this.tvHintMsg.setText(message);
    }

    private void setChangeButton(View.OnClickListener listener) {
        this.tvChange.setOnClickListener(listener);
    }

    private void setBackButton(View.OnClickListener listener) {
        this.tvBack.setOnClickListener(listener);
    }

    public void show() {
        // AlertDialog.Builder.show creates and shows a new dialog on each call; only the newest is
        // kept here for dismiss.
        this.mBaseDialog = this.mBaseDialogBuilder.show();
        this.mBaseDialog.setCanceledOnTouchOutside(false);
        // no dimming or blurring behind the dialog
        this.mBaseDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

        this.mBaseDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Back events with repeat count 0 are consumed here and never reach the dialog's
                // own back handling; every other key returns false and goes on as usual.
                if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });

        this.mBaseDialog.setCancelable(false);
    }

    /**
     * mBaseDialog stays null until show runs, so calling this first throws NullPointerException.
     */
    public void dismiss() {
        this.mBaseDialog.dismiss();
    }

    public static class Builder {
        private ReCardAuthAlertDialog mChooseDialog = null;

        public Builder(Context context) {
            this.mChooseDialog = new ReCardAuthAlertDialog(context);
        }

        public Builder setHintMsg(String message) {
            this.mChooseDialog.setHintMsg(message);
            return this;
        }

        public Builder setBackListener(View.OnClickListener listener) {
            this.mChooseDialog.setBackButton(listener);
            return this;
        }
        public Builder setChangeListener(View.OnClickListener listener) {
            this.mChooseDialog.setChangeButton(listener);
            return this;
        }

        public void show() {
            this.mChooseDialog.show();
        }

        public void dismiss() {
            this.mChooseDialog.dismiss();
        }
        /**
         * Returns the same instance the setters already changed, so later Builder calls still
         * reach it.
         */
        public ReCardAuthAlertDialog Build() {
            return this.mChooseDialog;
        }

    }

}
