/*
 * Shows a dialog, built from the dialog_xieyi layout, whose body is a WebView loading a given URL,
 * with ok and close text views, and which the user cannot cancel. Builder forwards setUrl to
 * loadUrl on the WebView and routes the two listener setters to tvOk and tvClose. show creates the
 * dialog from the prepared builder and blocks outside-touch and back-key cancel. dismiss requires
 * show to have run.
 */
package com.talvovo.dy.view.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.talvovo.dy.R;

public class XieYiAlertDialog {
    private AlertDialog mBaseDialog = null;
    private AlertDialog.Builder mBaseDialogBuilder = null;
    private WebView tvMsg = null;//协议
    private TextView tvOk = null;
    private TextView tvClose = null;

    private View mDialogParentView = null;

    private Context mContext = null;

    private XieYiAlertDialog(Context context) {

        this.mContext = context;
        this.mBaseDialogBuilder = new AlertDialog.Builder(this.mContext);
        this.mDialogParentView = LayoutInflater.from(this.mContext).inflate(R.layout.dialog_xieyi,null);

        // The id tvMsg must point to a WebView in this layout, or the cast throws
        // ClassCastException.
        this.tvMsg = (WebView) this.mDialogParentView.findViewById(R.id.tvMsg);
        this.tvOk = (TextView) this.mDialogParentView.findViewById(R.id.tvOk);
        this.tvClose = (TextView) this.mDialogParentView.findViewById(R.id.tvClose);

        this.mBaseDialogBuilder.setView(this.mDialogParentView);
    }

    //set content
    private void setOkButton(View.OnClickListener listener) {
        // Neither ok nor close dismisses the dialog on its own; each listener has to call dismiss
        // if it should close.
        this.tvOk.setOnClickListener(listener);
    }

    private void setCloseButton(View.OnClickListener listener) {
        this.tvClose.setOnClickListener(listener);
    }

    /**
     * loadUrl returns at once and the page loads in the background, so setUrl can be called before
     * show.
     */
    private void setTvMsg(String xieyiUrl) {
        this.tvMsg.loadUrl(xieyiUrl);
    }

    public void show() {
        this.mBaseDialog = this.mBaseDialogBuilder.show();
        this.mBaseDialog.setCanceledOnTouchOutside(false);

        this.mBaseDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // The unrepeated back event is swallowed here, and setCancelable(false) stops
                // repeats from cancelling.
                if(keyCode == KeyEvent.KEYCODE_BACK&&keyEvent.getRepeatCount()==0) {
                    return true;
                }
                return false;
            }
        });

        this.mBaseDialog.setCancelable(false);
    }

    /**
     * Throws NullPointerException if show has not yet assigned mBaseDialog.
     */
    public void dismiss() {
        this.mBaseDialog.dismiss();
    }

    public static class Builder {
        private XieYiAlertDialog mChooseDialog = null;

        public Builder(Context context) {
            this.mChooseDialog = new XieYiAlertDialog(context);
        }

        public Builder setOkListener(View.OnClickListener listener) {
            this.mChooseDialog.setOkButton(listener);
            return this;
        }

        public Builder setCloseListener(View.OnClickListener listener) {
            this.mChooseDialog.setCloseButton(listener);
            return this;
        }

        public Builder setUrl(String xieyiUrl) {
            this.mChooseDialog.setTvMsg( xieyiUrl);
            return this;
        }

        public void show() {
            this.mChooseDialog.show();
        }

        public void dismiss() {
            this.mChooseDialog.dismiss();
        }

        /**
         * Returns the same instance the setters changed, ready for show.
         */
        public XieYiAlertDialog Build() {
            return this.mChooseDialog;
        }

    }
}
