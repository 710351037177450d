/*
 * Builds its children in code: a single-line EditText that takes all spare width, with a text
 * switch to its right. A click on the switch flips the field between a hidden and a visible
 * password input type, keeps the cursor at the end and relabels the switch. getText returns the
 * field's current content as a String.
 */
package com.talvovo.dy.view.ui;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Password field combined with a show/hide switch; getText() gives the typed password.
 */
public class PasswordEditTextByComb extends LinearLayout {
    /**
     * Both types share TYPE_CLASS_TEXT and differ only in the password variation.
     */
    private static final int HIDDEN = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    private static final int SHOWN = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;

    private final EditText mEditText;
    private final TextView mSwitchView;

    public PasswordEditTextByComb(Context context) {
        this(context, null);
    }

    public PasswordEditTextByComb(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordEditTextByComb(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mEditText = new EditText(context);
        mEditText.setSingleLine(true);
        mEditText.setInputType(HIDDEN);
        mEditText.setHint("请输入密码");
        // A width of 0 with weight 1 makes the field fill the row space left beside the switch.
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mSwitchView = new TextView(context);
        mSwitchView.setText("显示");
        // This padding is in raw pixels, not scaled by density.
        mSwitchView.setPadding(20, 10, 20, 10);
        mSwitchView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exact HIDDEN type counts as hidden. Any other type makes the click set
                // HIDDEN.
                boolean show = mEditText.getInputType() == HIDDEN;
                mEditText.setInputType(show ? SHOWN : HIDDEN);
                // Puts the cursor after the last character, so typing continues at the end after
                // the type change.
                mEditText.setSelection(mEditText.length());
                mSwitchView.setText(show ? "隐藏" : "显示");
            }
        });
        addView(mSwitchView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public String getText() {
        return mEditText.getText().toString();
    }
}
