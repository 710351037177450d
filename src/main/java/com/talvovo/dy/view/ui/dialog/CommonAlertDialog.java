/*
 * Provides a Dialog subclass whose Builder collects a message, two labeled buttons with
 * DialogInterface listeners, an optional minimum width and a visibility for the button row.
 * create() assembles everything: it inflates dialog_choose and applies the custom_dialog style. It
 * hooks each button so that a click dismisses the dialog before calling the listener with the
 * matching button constant. It also sets the message alignment from the row visibility. The
 * setters only record values, so they must be called before create. Each call to create inflates a
 * new view and builds a new dialog.
 */
package com.talvovo.dy.view.ui.dialog;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvovo.dy.R;

public class CommonAlertDialog extends Dialog {
    public CommonAlertDialog(Context context) {
        super(context);
    }

    public CommonAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context mContext = null;
        private String mMessage = "";
        private String mPositiveButtonText = "";
        private String mNegativeButtonText = "";
        private View mContentView = null;
        private DialogInterface.OnClickListener
                mPositiveClickListener = null,
                mNegativeClickListener = null;
        /**
         * A value of 0 means no minimum width is applied. Any positive value, for example 600,
         * becomes the content view's minimum width in pixels.
         */
        private int dialogWidth = 0;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder(Context context, int width) {
            mContext = context;
            dialogWidth = width;
        }

        public Builder setMessage(String message) {
            mMessage = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            mPositiveButtonText = text;
            mPositiveClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mNegativeButtonText = text;
            mNegativeClickListener = listener;
            return this;
        }

        public CommonAlertDialog create() {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            mContentView = inflater.inflate(R.layout.dialog_choose, null);
            final CommonAlertDialog commonAlertDialog = new CommonAlertDialog(mContext,R.style.custom_dialog);
            if (dialogWidth > 0) {
                mContentView.setMinimumWidth(dialogWidth);
            }
            // The no-title request must happen before content is added, which is why it comes
            // before addContentView.
            commonAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            commonAlertDialog.addContentView(mContentView, new ActionBar.LayoutParams(ViewGroup.LayoutParams
                    .FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

            // The positive text and listener go on the view with id dialog_button_cancel, and the
            // negative ones go on dialog_button_confirm below.
            TextView positiveButton = mContentView.findViewById(R.id.dialog_button_cancel);
            this.bottomLayout = mContentView.findViewById(R.id.ll_bottom_layout);
            if (positiveButton != null) {
                positiveButton.setText(mPositiveButtonText);
                // With a null listener no click handler is set, so the button shows its text but
                // does nothing, not even close the dialog.
                if (mPositiveClickListener != null) {
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is dismissed before the listener runs, and the listener
                            // receives this dialog together with BUTTON_POSITIVE.
                            commonAlertDialog.dismiss();
                            mPositiveClickListener.onClick(commonAlertDialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            }

            TextView negativeButton = mContentView.findViewById(R.id.dialog_button_confirm);
            if (negativeButton != null) {
                negativeButton.setText(mNegativeButtonText);
                if (mNegativeClickListener != null) {
                    negativeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            commonAlertDialog.dismiss();
                            mNegativeClickListener.onClick(commonAlertDialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            }

            messageView = mContentView.findViewById(R.id.dialog_message);
            if (messageView != null) {
                messageView.setText(mMessage);
            }
            mContentView.findViewById(R.id.view_bottom_line).setVisibility(bottomVisibility);
            bottomLayout.setVisibility(bottomVisibility);
            // With the default VISIBLE the message is centered. Passing View.GONE to
            // setBottomLayoutVisible hides the divider and the button row and aligns the message
            // left instead.
            if (bottomVisibility == View.VISIBLE) {
                messageView.setGravity(Gravity.CENTER | Gravity.CENTER);
            } else {
                messageView.setGravity(Gravity.LEFT | Gravity.LEFT);

            }
            return commonAlertDialog;
        }

        private LinearLayout bottomLayout;
        private TextView messageView;
        /**
         * Read by create(), so setBottomLayoutVisible takes effect only when called before it.
         */
        private int bottomVisibility = View.VISIBLE;

        public Builder setBottomLayoutVisible(int bottomVisibility) {
            this.bottomVisibility = bottomVisibility;
            return this;
        }
    }
}
