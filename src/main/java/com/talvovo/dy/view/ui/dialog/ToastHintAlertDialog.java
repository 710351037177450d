/*
 * Shows a message dialog with one button, built from the dialog_toast_hint layout, that the user
 * cannot cancel. Builder creates the instance: setContext puts the message into tvMsg, and
 * setCancelListener sets both the label and the click handler of tvOk. show turns the prepared
 * AlertDialog.Builder into a live dialog that ignores outside touches and unrepeated back presses,
 * and dismiss closes it only after show has run.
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

public class ToastHintAlertDialog {
    private AlertDialog mBaseDialog = null;
    private AlertDialog.Builder mBaseDialogBuilder = null;
    private TextView tvMsg = null,tvOk = null;

    private View mDialogParentView = null;

    private Context mContext = null;

    private ToastHintAlertDialog(Context context) {

        this.mContext = context;
        this.mBaseDialogBuilder = new AlertDialog.Builder(this.mContext);
        this.mDialogParentView = LayoutInflater.from(this.mContext).inflate(R.layout.dialog_toast_hint,null);

        this.tvMsg = (TextView) this.mDialogParentView.findViewById(R.id.tvMsg);
        this.tvOk = (TextView) this.mDialogParentView.findViewById(R.id.tvOk) ;


        this.mDialogParentView.getWidth();
        this.mDialogParentView.getHeight();

        this.mBaseDialogBuilder.setView(this.mDialogParentView);
    }

    //set content
    private void setMessage(String message) {
        this.tvMsg.setText(message);
    }

    /**
     * Label and handler both land on tvOk; a click does not close the dialog by itself, so the
     * listener has to call dismiss if the dialog should go away.
     */
    private void setCancelButton(String text, View.OnClickListener listener) {
        this.tvOk.setText(text);
        this.tvOk.setOnClickListener(listener);
    }

    public void show() {
        this.mBaseDialog = this.mBaseDialogBuilder.show();
        this.mBaseDialog.setCanceledOnTouchOutside(false);

        this.mBaseDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Consuming the unrepeated back event, together with setCancelable(false) below,
                // keeps the dialog open when back is pressed.
                if(keyCode == KeyEvent.KEYCODE_BACK&&keyEvent.getRepeatCount()==0) {
                    return true;
                }
                return false;
            }
        });

        this.mBaseDialog.setCancelable(false);
    }

    /**
     * Throws NullPointerException if show has not run, since mBaseDialog is assigned only there.
     */
    public void dismiss() {
        this.mBaseDialog.dismiss();
    }

    public static class Builder {
        private ToastHintAlertDialog mChooseDialog = null;

        public Builder(Context context) {
            this.mChooseDialog = new ToastHintAlertDialog(context);
        }

        /**
         * Sets the message text shown in tvMsg; it does not touch the Context.
         */
        public Builder setContext(String message) {
            this.mChooseDialog.setMessage(message);
            return this;
        }

        public Builder setCancelListener(String text,View.OnClickListener listener) {
            this.mChooseDialog.setCancelButton(text,listener);
            return this;
        }

        public void show() {
            this.mChooseDialog.show();
        }

        public void dismiss() {
            this.mChooseDialog.dismiss();
        }

        /**
         * Hands back the instance the setters were applied to; show or dismiss can be called on it
         * directly.
         */
        public ToastHintAlertDialog Build() {
            return this.mChooseDialog;
        }

    }
}
