/*
 * Builds a vertical, centred, translucent black panel in code, holding an icon, a horizontal
 * progress bar with range 0..100 and a white label, all sized from a 12dp unit. It starts hidden.
 * Callers set the icon and the progress and text, then call show(), which makes the panel visible
 * and restarts a one-second hide timer.
 */
package com.talvovo.dy.view.ui.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Overlay for brightness, volume and seek changes: an icon, a bar and a label; show() displays it
 * and it hides itself a moment after the last show().
 */
public class ShowChangeLayout extends LinearLayout {
    private static final long HIDE_DELAY = 1000;

    private final ImageView mImageView;
    private final ProgressBar mProgressBar;
    private final TextView mTextView;
    /**
     * Posted through the view's handler, so it runs on the UI thread.
     */
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public ShowChangeLayout(Context context) {
        this(context, null);
    }

    public ShowChangeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShowChangeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x99000000);
        // pad is 12dp. At density 2 that is 24 px, which gives a 96 px square icon and a 240 px
        // wide bar.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);

        mImageView = new ImageView(context);
        addView(mImageView, new LayoutParams(pad * 4, pad * 4));
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        addView(mProgressBar, new LayoutParams(pad * 10, LayoutParams.WRAP_CONTENT));
        mTextView = new TextView(context);
        mTextView.setTextColor(Color.WHITE);
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    /**
     * ProgressBar clamps percent to 0..100.
     */
    public void setProgress(int percent, String text) {
        mProgressBar.setProgress(percent);
        mTextView.setText(text);
    }

    public void setImageResource(int resId) {
        mImageView.setImageResource(resId);
    }

    public void show() {
        setVisibility(VISIBLE);
        // Removing the pending hide first means repeated show() calls keep the panel up until
        // HIDE_DELAY after the last one.
        removeCallbacks(mHideRunnable);
        postDelayed(mHideRunnable, HIDE_DELAY);
    }
}
