/*
 * Shows a modal, non-cancellable dialog asking the user to accept three policy documents before
 * login, with the document titles inside the message made tappable. The private constructor
 * inflates the layout and styles the message. The nested Builder creates that instance straight
 * away and forwards the OK and close listeners to the two buttons; show() then builds the
 * AlertDialog. Neither button closes the dialog by itself, so the caller's listeners must call
 * dismiss() once show() has run.
 */
package com.talvovo.dy.view.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talvovo.dy.R;
import com.talvovo.dy.common.Configure;
import com.talvovo.dy.view.activity.common.WebViewActivity;

public class FirstLoginAlertDialog {
    /**
     * Null until show() runs; each show() replaces it with a fresh AlertDialog, so dismiss() only
     * reaches the latest one.
     */
    private AlertDialog mBaseDialog = null;
    private AlertDialog.Builder mBaseDialogBuilder = null;
    private TextView tvMsg = null;
    private TextView tvOk = null;
    private TextView tvClose = null;
    private View mDialogParentView = null;
    /**
     * Hosts the dialog window and also starts WebViewActivity from the links, so it must be able
     * to do both, such as an Activity.
     */
    private Context mContext = null;

    private FirstLoginAlertDialog(Context context) {
        mContext = context;
        mBaseDialogBuilder = new AlertDialog.Builder(mContext);
        mDialogParentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_first_login, null);

        tvMsg = (TextView) mDialogParentView.findViewById(R.id.tvMsg);
        tvOk = (TextView) mDialogParentView.findViewById(R.id.tvOk);
        tvClose = (TextView) mDialogParentView.findViewById(R.id.tvClose);
        mBaseDialogBuilder.setView(mDialogParentView);

        // The span offsets below are character indexes into this exact text, so any change to the
        // wording must move them too: 33 to 41 covers 《用户服务协议》 with its brackets, 42 to 48 covers
        // 《隐私政策》, and 49 to 58 covers 《第三方隐私政策》, ending at the text length of 58.
        String str = new String("感谢您使用滴语7655，我们依据最新的法律要求，登录前请阅读并同意《用户服务协议》、《隐私政策》和《第三方隐私政策》");
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#5fc7fe")), 33, 41, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the in-app web page with the agreement's address under "url" and its
                // bracketed name under "title".
                Intent intent=new Intent(mContext,WebViewActivity.class);
                intent.putExtra("url", Configure.XIEYI_URL);
                intent.putExtra("title", "《用户服务协议》");
                mContext.startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); //去掉下划线
            }
        },33,41,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        style.setSpan(new ForegroundColorSpan(Color.parseColor("#5fc7fe")), 42, 48, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent=new Intent(mContext,WebViewActivity.class);
                intent.putExtra("url", Configure.YINSI_URL);
                intent.putExtra("title", "《隐私政策》");
                mContext.startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); //去掉下划线
            }
        },42,48,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        style.setSpan(new ForegroundColorSpan(Color.parseColor("#5fc7fe")), 49, 58, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent=new Intent(mContext,WebViewActivity.class);
                intent.putExtra("url", Configure.SANFANG_URL);
                intent.putExtra("title", "《第三方隐私政策》");
                mContext.startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); //去掉下划线
            }
        },49,58,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView would not route taps to the clickable spans.
        tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
        tvMsg.setText(style);
    }

    private void setOkButton(View.OnClickListener listener) {
        tvOk.setOnClickListener(listener);
    }

    private void setCloseButton(View.OnClickListener listener) {
        tvClose.setOnClickListener(listener);
    }

    public void show() {
        mBaseDialog = mBaseDialogBuilder.show();
        mBaseDialog.setCanceledOnTouchOutside(false);
        // Returning true consumes the first BACK press; repeated events return false and fall
        // through, where setCancelable(false) still keeps them from closing the dialog.
        mBaseDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        mBaseDialog.setCancelable(false);
    }

    /**
     * Must come after show(); before that mBaseDialog is null and this throws
     * NullPointerException.
     */
    public void dismiss() {
        mBaseDialog.dismiss();
    }

    /**
     * Wraps an instance made in its constructor, so inflation and span setup happen when the
     * Builder is created, and every setter acts on that same instance.
     */
    public static class Builder {
        private FirstLoginAlertDialog mChooseDialog = null;

        public Builder(Context context) {
            mChooseDialog = new FirstLoginAlertDialog(context);
        }

        public Builder setOkListener(View.OnClickListener listener) {
            mChooseDialog.setOkButton(listener);
            return this;
        }
        public Builder setCloseListener(View.OnClickListener listener) {
            mChooseDialog.setCloseButton(listener);
            return this;
        }

        public void show() {
            mChooseDialog.show();
        }

        public void dismiss() {
            mChooseDialog.dismiss();
        }

        public FirstLoginAlertDialog Build() {
            return mChooseDialog;
        }
    }
}
