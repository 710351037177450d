/*
 * Turns 16-bit little-endian PCM buffers into a loudness level in 0..1 and draws it as a sine wave
 * across the view's middle line. putVoiceBuffer computes the mean-square decibel value and the
 * peak sample, passes both to the listener and posts a redraw. onDraw reads the shared level, and
 * each draw advances a phase so the wave moves between frames.
 */
package com.talvovo.dy.view.ui.voice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the live microphone level as a wave across the view. putVoiceBuffer takes 16-bit PCM
 * (little endian), works out its decibel level and peak, reports them and redraws.
 */
public class VoiceLineView extends View {
    /**
     * A decibel value of 90 or more draws the full amplitude.
     */
    private static final double MAX_DECIBEL = 90;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /**
     * Written by putVoiceBuffer and read by onDraw; volatile lets a write from a non-UI thread
     * reach the drawing thread.
     */
    private volatile float mLevel = 0;
    private float mPhase = 0;
    private iDecibelListener mDecibelListener;

    public VoiceLineView(Context context) {
        this(context, null);
    }

    public VoiceLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(0xFF007AFD);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3);
    }

    public interface iDecibelListener {
        void changed(double decibel, double peak);
    }

    public void setDecibelChangeListener(iDecibelListener listener) {
        mDecibelListener = listener;
    }

    public void putVoiceBuffer(byte[] pcm, int len) {
        // Two bytes per sample, so an odd trailing byte is dropped: len 7 gives 3 samples.
        int samples = Math.min(len, pcm.length) / 2;
        if (samples <= 0) {
            return;
        }
        double sum = 0;
        double peak = 0;
        for (int i = 0; i < samples; i++) {
            // The low byte is masked to 0..255 and the signed high byte is shifted in; bytes 0x00,
            // 0x80 give -32768.
            int s = (short) ((pcm[2 * i] & 0xFF) | (pcm[2 * i + 1] << 8));
            sum += (double) s * s;
            peak = Math.max(peak, Math.abs(s));
        }
        double mean = sum / samples;
        // A mean of 1 or less gives 0, so log10 never sees zero. A mean of 1,000,000 gives 60 dB
        // and level 60/90 ≈ 0.67.
        double decibel = mean > 1 ? 10 * Math.log10(mean) : 0;
        mLevel = (float) Math.min(1, decibel / MAX_DECIBEL);
        if (mDecibelListener != null) {
            mDecibelListener.changed(decibel, peak);
        }
        // postInvalidate is used rather than invalidate so this may be called off the UI thread.
        postInvalidate();
    }

    public void clearVoiceDrawed() {
        mLevel = 0;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float mid = getHeight() / 2f;
        // The peak swing is 90% of half the height, so a full-level wave stays inside the view.
        float amplitude = mLevel * mid * 0.9f;
        mPath.reset();
        mPath.moveTo(0, mid);
        for (int x = 0; x <= getWidth(); x += 4) {
            double t = x / (double) Math.max(1, getWidth());
            // The wave is pinned to the middle line at both ends.
            float y = (float) (mid + amplitude * Math.sin(t * Math.PI) * Math.sin(t * 6 * Math.PI + mPhase));
            mPath.lineTo(x, y);
        }
        canvas.drawPath(mPath, mPaint);
        // Each draw shifts the wave by half a radian, so successive buffers look like motion.
        mPhase += 0.5f;
    }
}
