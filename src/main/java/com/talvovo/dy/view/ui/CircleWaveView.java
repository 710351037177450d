/*
 * Animates filled circles by redrawing itself. open() records a start time, and onDraw derives
 * each wave's radius and alpha from the elapsed time, then schedules the next frame 30 ms later.
 * After close(), onDraw returns before posting, which ends the loop and leaves the view blank.
 */
package com.talvovo.dy.view.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circles that spread out from the middle and fade while open() is in force (round the speak
 * button); close() stops them and clears the view.
 */
public class CircleWaveView extends View {
    /**
     * WAVES circles are drawn at once, and each takes PERIOD milliseconds to grow from the minimum
     * to the maximum radius.
     */
    private static final int WAVES = 3;
    private static final long PERIOD = 1500;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mOpen = false;
    private long mStartTime;

    public CircleWaveView(Context context) {
        this(context, null);
    }

    public CircleWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(0xFF007AFD);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void open() {
        // Calling open() again while open keeps the old start time, so the animation continues
        // instead of restarting.
        if (!mOpen) {
            mOpen = true;
            mStartTime = SystemClock.uptimeMillis();
        }
        invalidate();
    }

    public void close() {
        mOpen = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mOpen) {
            return;
        }
        // Waves grow from a third of half the shorter side to the full half. For a 300x300 view
        // that is from 50 to 150 px.
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        float minRadius = maxRadius / 3;
        long elapsed = SystemClock.uptimeMillis() - mStartTime;
        for (int i = 0; i < WAVES; i++) {
            // Offsets are 0, 500 and 1000 ms. At elapsed 0 the phases are 0, 1/3 and 2/3, so the
            // second wave has alpha (int)(120*2/3)=80 and radius 50+100/3 ≈ 83.
            float phase = ((elapsed + i * PERIOD / WAVES) % PERIOD) / (float) PERIOD;
            mPaint.setAlpha((int) (120 * (1 - phase)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, minRadius + (maxRadius - minRadius) * phase, mPaint);
        }
        // Keeps the animation running for as long as mOpen stays true.
        postInvalidateDelayed(30);
    }
}
