/*
 * Shows a modal dialog from the dialog_get_permission layout with one OK button. The nested
 * Builder creates the instance at once and forwards the OK listener. show() builds the AlertDialog
 * and blocks outside taps and the back key, so the dialog only closes when the caller's listener
 * calls dismiss().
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

public class GetPermissionAlertDialog {
    private AlertDialog mBaseDialog = null;
    private AlertDialog.Builder mBaseDialogBuilder = null;
    private TextView tvMsg = null;
    private TextView tvOk = null;
    private View mDialogParentView = null;
    private Context mContext = null;

    private GetPermissionAlertDialog(Context context) {
        mContext = context;
        mBaseDialogBuilder = new AlertDialog.Builder(mContext);
        // Inflated without a parent so setView can attach it; the views found below belong to this
        // tree.
        mDialogParentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_get_permission, null);

        tvMsg = (TextView) mDialogParentView.findViewById(R.id.tvMsg);
        tvOk = (TextView) mDialogParentView.findViewById(R.id.tvOk);
        mBaseDialogBuilder.setView(mDialogParentView);

    }

    private void setOkButton(View.OnClickListener listener) {
        tvOk.setOnClickListener(listener);
    }

    public void show() {
        mBaseDialog = mBaseDialogBuilder.show();
        mBaseDialog.setCanceledOnTouchOutside(false);
        // Swallows the first BACK press; setCancelable(false) covers the rest.
        mBaseDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        mBaseDialog.setCancelable(false);
    }

    public void dismiss() {
        // Needs show() first, because mBaseDialog is null until then.
        mBaseDialog.dismiss();
    }

    /**
     * Constructing the Builder already inflates the layout; setOkListener, show(), dismiss() and
     * Build() all act on that one instance.
     */
    public static class Builder {
        private GetPermissionAlertDialog mChooseDialog = null;

        public Builder(Context context) {
            mChooseDialog = new GetPermissionAlertDialog(context);
        }

        public Builder setOkListener(View.OnClickListener listener) {
            mChooseDialog.setOkButton(listener);
            return this;
        }

        public void show() {
            mChooseDialog.show();
        }

        public void dismiss() {
            mChooseDialog.dismiss();
        }

        public GetPermissionAlertDialog Build() {
            return mChooseDialog;
        }
    }
}
