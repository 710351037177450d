/*
 * Runs one press as a small state machine in onTouchEvent. A down starts recording and calls
 * onStart, and moving more than 50dp above or below the button toggles a want-cancel state shown
 * in the label. An up or cancel then ends recording with onCancle or onFinish. While recording
 * outside the cancel state, onDraw paints level bars from the static Configure.speakHeight and
 * redraws every 100 ms, so the bars follow whatever code updates that value.
 */
package com.talvovo.dy.view.ui.recorder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.talvovo.dy.common.Configure;

/**
 * Press-and-hold speak button: onStart on press, onFinish on release, onCancle when the finger is
 * released after sliding away from the button. While held it shows the voice level
 * Configure.speakHeight (1..7) as bars.
 */
public class AudioRecorderButton extends Button {
    private static final String STR_NORMAL = "按住 说话";
    private static final String STR_RECORDING = "松开 结束";
    private static final String STR_WANT_CANCEL = "松开手指，取消发送";

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 50dp converted to pixels, for example 150 px at density 3.
     */
    private final int mCancelDistance;
    private boolean mRecording = false;
    private boolean mWantCancel = false;
    private AudioFinishRecorderListener mListener;

    public AudioRecorderButton(Context context) {
        this(context, null);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCancelDistance = (int) (50 * getResources().getDisplayMetrics().density);
        mBarPaint.setColor(0xFF007AFD);
        setText(STR_NORMAL);
    }

    public interface AudioFinishRecorderListener {
        void onFinish();

        void onStart();

        void onCancle();
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The action is not masked, so extra-finger pointer events carry an index, match no case
        // and are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mRecording = true;
                mWantCancel = false;
                setText(STR_RECORDING);
                if (mListener != null) {
                    mListener.onStart();
                }
                // Starts the bar drawing loop in onDraw.
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (mRecording) {
                    // y is relative to the button's top, so only vertical distance counts. For a
                    // 120 px high button with a 150 px distance, cancel holds when y < -150 or y >
                    // 270. Sliding back inside clears it.
                    boolean cancel = event.getY() < -mCancelDistance || event.getY() > getHeight() + mCancelDistance;
                    // The label is set only when the state flips, not on every move.
                    if (cancel != mWantCancel) {
                        mWantCancel = cancel;
                        // setText also invalidates, so returning from the cancel state restarts
                        // the bar loop that onDraw stopped.
                        setText(cancel ? STR_WANT_CANCEL : STR_RECORDING);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The guard gives exactly one end callback per press and ignores an up without a
                // prior down.
                if (mRecording) {
                    // A system ACTION_CANCEL always ends as a cancel, even inside the button.
                    boolean cancel = mWantCancel || event.getAction() == MotionEvent.ACTION_CANCEL;
                    mRecording = false;
                    mWantCancel = false;
                    setText(STR_NORMAL);
                    if (mListener != null) {
                        if (cancel) {
                            mListener.onCancle();
                        } else {
                            mListener.onFinish();
                        }
                    }
                }
                break;
        }
        // Every event is consumed and super.onTouchEvent is never called, so normal click
        // listeners and the pressed state do not run.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Returning here without posting stops the redraw loop, so the bars vanish after release
        // or in the cancel state.
        if (!mRecording || mWantCancel) {
            return;
        }
        // Clamped to 1..7, so at least one bar shows while recording.
        int level = Math.max(1, Math.min(7, Configure.speakHeight));
        float unit = getHeight() / 10f;
        // unit is a tenth of the height. Bar i starts 2i units from x, is one unit wide, is
        // unit*(i+2)/1.3 tall and is centred vertically. Seven bars span 13 units, ending one unit
        // before the right padding edge. For a height of 100, bar 0 is about 15 px tall and bar 6
        // about 62 px.
        float x = getWidth() - getPaddingRight() - unit * 14;
        for (int i = 0; i < level; i++) {
            float h = unit * (i + 2) / 1.3f;
            canvas.drawRect(x + i * unit * 2, getHeight() / 2f + h / 2 - h, x + i * unit * 2 + unit, getHeight() / 2f + h / 2, mBarPaint);
        }
        postInvalidateDelayed(100);
    }
}
