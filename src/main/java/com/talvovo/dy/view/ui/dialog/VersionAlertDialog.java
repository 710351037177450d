/*
 * Shows a two-button dialog with a message, built from the dialog_version layout, that the user
 * cannot cancel; a loading text view can replace the button row. Builder creates one instance and
 * forwards each setter to the inflated views, so setLoading, showLoading and setFocusFalse still
 * change the dialog after show. show builds the AlertDialog from the prepared builder and blocks
 * outside-touch and back-key cancel. dismiss needs show to have run first.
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

public class VersionAlertDialog {
    private AlertDialog mBaseDialog = null;
    private AlertDialog.Builder mBaseDialogBuilder = null;
    private TextView mCancelTextView = null,mConfirmTextView = null,mMessageTextView = null;
    private TextView loading = null;
    private View ll_bottom_layout =null;

    private View mDialogParentView = null;

    private Context mContext = null;

    /**
     * Looks up every view once here; all later setters write to these references, which is why
     * changes reach the dialog whether it is showing or not.
     */
    private VersionAlertDialog(Context context) {

        this.mContext = context;
        this.mBaseDialogBuilder = new AlertDialog.Builder(this.mContext);
        this.mDialogParentView = LayoutInflater.from(this.mContext).inflate(R.layout.dialog_version,null);

        this.mMessageTextView = (TextView) this.mDialogParentView.findViewById(R.id.dialog_message);

        this.mCancelTextView = (TextView) this.mDialogParentView.findViewById(R.id.dialog_button_cancel);
        this.mConfirmTextView = (TextView) this.mDialogParentView.findViewById(R.id.dialog_button_confirm);
        this.loading = (TextView) this.mDialogParentView.findViewById(R.id.loading);
        this.ll_bottom_layout = this.mDialogParentView.findViewById(R.id.ll_bottom_layout);

        this.mDialogParentView.getWidth();
        this.mDialogParentView.getHeight();
        this.mBaseDialogBuilder.setView(this.mDialogParentView);
    }

    //set content
    private void setMessage(String message) {
        this.mMessageTextView.setText(message);
    }

    /**
     * A click does not close the dialog by itself; the listener must call dismiss if it should.
     */
    private void setCancelButton(String text,View.OnClickListener listener) {
        this.mCancelTextView.setText(text);
        this.mCancelTextView.setOnClickListener(listener);
    }

    private void setLoading(String text) {
        this.loading.setText(text);
    }

    /**
     * GONE takes the bottom layout out of the layout pass so it uses no space. Nothing in this
     * class makes it visible again, so once called, the loading text stays in place of the
     * buttons.
     */
    private void showLoading() {
        this.loading.setVisibility(View.VISIBLE);
        this.ll_bottom_layout.setVisibility(View.GONE);
    }

    private void setConfirmButton(String text,View.OnClickListener listener) {
        this.mConfirmTextView.setText(text);
        this.mConfirmTextView.setOnClickListener(listener);
    }

    /**
     * Disabled views do not run their click listeners, so both buttons stop responding to taps; no
     * method here enables them again.
     */
    private void disableButtons() {
        this.mConfirmTextView.setEnabled(false);
        this.mCancelTextView.setEnabled(false);
    }

    public void show() {
        this.mBaseDialog = this.mBaseDialogBuilder.show();
        this.mBaseDialog.setCanceledOnTouchOutside(false);

        this.mBaseDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // The first back event is consumed and never reaches the dialog, and with
                // setCancelable(false) repeats do not cancel it either.
                if(keyCode == KeyEvent.KEYCODE_BACK&&keyEvent.getRepeatCount()==0) {
                    return true;
                }
                return false;
            }
        });

        this.mBaseDialog.setCancelable(false);
    }

    /**
     * mBaseDialog is null until show runs, so this throws NullPointerException before then.
     */
    public void dismiss() {
        this.mBaseDialog.dismiss();
    }

    public static class Builder {
        private VersionAlertDialog mChooseDialog = null;

        public Builder(Context context) {
            this.mChooseDialog = new VersionAlertDialog(context);
        }

        public Builder setContext(String message) {
            this.mChooseDialog.setMessage(message);
            return this;
        }

        public Builder setCancelListener(String text, View.OnClickListener listener) {
            this.mChooseDialog.setCancelButton(text,listener);
            return this;
        }

        /**
         * Despite the name, this disables both buttons; focus is not changed.
         */
        public Builder setFocusFalse() {
            this.mChooseDialog.disableButtons();
            return this;
        }

        /**
         * Pair with setLoading to give the shown view its text; the two calls touch separate
         * views, so their order does not matter.
         */
        public Builder showLoading() {
            this.mChooseDialog.showLoading();
            return this;
        }

        public Builder setLoading(String text) {
            this.mChooseDialog.setLoading(text);
            return this;
        }

        public Builder setConfirmListener(String text, View.OnClickListener listener) {
            this.mChooseDialog.setConfirmButton(text,listener);
            return this;
        }

        public void show() {
            this.mChooseDialog.show();
        }

        public void dismiss() {
            this.mChooseDialog.dismiss();
        }

        /**
         * Returns the same instance, so Builder calls made after this still change it.
         */
        public VersionAlertDialog Build() {
            return this.mChooseDialog;
        }

    }
}
