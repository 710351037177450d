/*
 * Wraps Android's Toast so a message can be built once and shown at the centre, at the bottom, or
 * centred with a vertical offset. The static makeText factories fill the context, text and
 * duration, and every show method creates a fresh Toast from them, positions it and displays it.
 */
package com.talvovo.dy.view.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.widget.Toast;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Tips {

    /**
     * Source retention means the annotation only serves lint checks on arguments; nothing is
     * enforced at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {LENGTH_LONG, LENGTH_SHORT})
    public @interface Duration {
    }

    /**
     * The values 0 and 1 match Toast.LENGTH_SHORT and Toast.LENGTH_LONG, so they pass straight to
     * Toast.makeText.
     */
    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;
    private Context mContext = null;
    private String mMessage = null;
    private int mDuration = LENGTH_SHORT;
    private Toast mToast = null;

    public void setContext(@NonNull Context context) {
        this.mContext = context;
    }

    public void setText(@NonNull String message) {
        this.mMessage = message;
    }

    public void setDuration(@Duration int duration) {
        this.mDuration = duration;
    }

    public void show() {
        // Any duration other than LENGTH_LONG, for example 5, becomes LENGTH_SHORT.
        mToast = Toast.makeText(mContext, mMessage, mDuration == LENGTH_LONG ? LENGTH_LONG : LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    public void showBottom() {
        mToast = Toast.makeText(mContext, mMessage, mDuration == LENGTH_LONG ? LENGTH_LONG : LENGTH_SHORT);
        mToast.setGravity(Gravity.BOTTOM, 0, 0);
        mToast.show();
    }

    /**
     * The toast stays horizontally centred; only yoffset moves it.
     */
    public void show(int xoffset, int yoffset) {
        mToast = Toast.makeText(mContext, mMessage, mDuration == LENGTH_LONG ? LENGTH_LONG : LENGTH_SHORT);
        mToast.setGravity(Gravity.CENTER, 0, yoffset);
        mToast.show();
    }

    public static Tips makeText(@NonNull Context context, @NonNull String message, @Duration int duration) {
        Tips tips = new Tips();
        tips.setContext(context);
        tips.setDuration(duration);
        tips.setText(message);
        return tips;
    }

    /**
     * The string resource is resolved now, when the Tips is created, not when it is shown.
     */
    public static Tips makeText(@NonNull Context context, @StringRes int resId, @Duration int duration) {
        Tips tips = new Tips();
        tips.setContext(context);
        tips.setDuration(duration);
        Resources resources = context.getResources();
        String text = resources.getString(resId);
        tips.setText(text);
        return tips;
    }
}
