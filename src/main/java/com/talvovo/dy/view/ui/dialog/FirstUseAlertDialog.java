/*
 * Shows a modal, non-cancellable first-use notice whose long message links to three policy
 * documents and sets its tail in bold, with a single OK button. The private constructor inflates
 * the layout and builds the styled message. The nested Builder creates that instance immediately
 * and passes the OK listener through; show() then builds and displays the AlertDialog. Tapping OK
 * does nothing beyond the caller's listener, which must call dismiss() after show().
 */
package com.talvovo.dy.view.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talvovo.dy.R;
import com.talvovo.dy.common.Configure;
import com.talvovo.dy.view.activity.common.WebViewActivity;

public class FirstUseAlertDialog {
    /**
     * Stays null until show(); each show() stores a new AlertDialog here.
     */
    private AlertDialog mBaseDialog = null;
    private AlertDialog.Builder mBaseDialogBuilder = null;
    private TextView tvMsg = null;
    private TextView tvOk = null;
    private View mDialogParentView = null;
    private Context mContext = null;

    private FirstUseAlertDialog(Context context) {
        mContext = context;
        mBaseDialogBuilder = new AlertDialog.Builder(mContext);
        mDialogParentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_first_use, null);

        tvMsg = (TextView) mDialogParentView.findViewById(R.id.tvMsg);
        tvOk = (TextView) mDialogParentView.findViewById(R.id.tvOk);
        mBaseDialogBuilder.setView(mDialogParentView);


        // Span offsets below index into this exact text, counting the newline after the first
        // sentence as one character. 《用户服务协议》 runs from 31 to 38, so its exclusive range is 31 to
        // 39; 40 to 46 and 47 to 56 cover the other two titles.
        String str = new String("亲爱的用户，感谢您使用滴语7655！\n我们依据相关的法律制定了《用户服务协议》、《隐私政策》和《第三方隐私政策》，请您点击同意之前仔细阅读并充分理解相关条款，其中的重点条款已为您标注，方便您了解自己的权利。\n我们将通过《隐私政策》向您说明：\n1、为了给您提供适合您方言的手语翻译客服，我们会根据您的授权内容，使用对应的必要信息（例如您的位置信息，摄像头和麦克风信息等），您有权拒绝或者随时取消授权\n2、我们会采用专业的安全措施来保护您的信息安全\n3、未经您的授权同意，我们不会从第三方获取您的信息，也不会将您的信息提供给任何第三方 \n4、我们提供帐号注销渠道，您可以随时注销您在滴语7655注册的信息");
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        // Colour and click spans share each range, so keep both members of each pair in step when
        // editing offsets.
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#5fc7fe")), 31, 39, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Starts the in-app web page with the agreement's address under "url" and its
                // bracketed name under "title", using mContext, which therefore must be able to
                // start activities.
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", Configure.XIEYI_URL);
                intent.putExtra("title", "《用户服务协议》");
                mContext.startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); //去掉下划线
            }
        },31,39,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        style.setSpan(new ForegroundColorSpan(Color.parseColor("#5fc7fe")), 40, 46, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", Configure.YINSI_URL);
                intent.putExtra("title", "《隐私政策》");
                mContext.startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); //去掉下划线
            }
        },40,46,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        style.setSpan(new ForegroundColorSpan(Color.parseColor("#5fc7fe")), 47, 56, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", Configure.SANFANG_URL);
                intent.putExtra("title", "《第三方隐私政策》");
                mContext.startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); //去掉下划线
            }
        }, 47, 56, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Bold runs from the fixed offset 100 up to str.length(), so it always reaches the end of
        // the text; edits before offset 100 shift which character it starts on.
        style.setSpan(new StyleSpan(Typeface.BOLD), 100, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Required for the clickable spans to receive taps.
        tvMsg.setMovementMethod(LinkMovementMethod.getInstance());
        tvMsg.setText(style);
    }

    private void setOkButton(View.OnClickListener listener) {
        tvOk.setOnClickListener(listener);
    }

    public void show() {
        mBaseDialog = mBaseDialogBuilder.show();
        mBaseDialog.setCanceledOnTouchOutside(false);
        // The first BACK press is consumed by returning true; later repeats fall through, but
        // setCancelable(false) keeps them from closing the dialog too.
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

    /**
     * Throws NullPointerException if show() has not run yet, since mBaseDialog is still null.
     */
    public void dismiss() {
        mBaseDialog.dismiss();
    }

    /**
     * show() and dismiss() here delegate to the wrapped instance, and Build() returns that
     * instance so the caller can dismiss it later.
     */
    public static class Builder {
        private FirstUseAlertDialog mChooseDialog = null;

        public Builder(Context context) {
            mChooseDialog = new FirstUseAlertDialog(context);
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

        public FirstUseAlertDialog Build() {
            return mChooseDialog;
        }
    }
}
