/*
 * Draws a vertical A–Z plus "#" index, splitting the height into equal cells and coloring the
 * current one blue. Touch down and drags map the finger's y to a cell, move the highlight and
 * report that letter to the listener. setTouchIndex moves the highlight from code without calling
 * the listener. Both paths share mTouchIndex, which onDraw reads.
 */
package com.talvovo.dy.view.ui.words;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A-Z and # index bar: touching or sliding over a letter reports it to the listener; setTouchIndex
 * highlights a letter without reporting it.
 */
public class WordsNavigation extends View {
    /**
     * 27 entries; the last, "#", is the catch-all that setTouchIndex falls back to.
     */
    private static final String[] WORDS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts at 0, so "A" is highlighted before any touch or setTouchIndex call.
     */
    private int mTouchIndex = 0;
    private onWordsChangeListener mListener;

    public WordsNavigation(Context context) {
        this(context, null);
    }

    public WordsNavigation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WordsNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public interface onWordsChangeListener {
        void wordsChange(String words);
    }

    public void setOnWordsChangeListener(onWordsChangeListener listener) {
        mListener = listener;
    }

    public void setTouchIndex(String word) {
        // Anything that is not one of the letters goes under "#".
        int index = WORDS.length - 1;
        // The loop skips "#", and a null or unknown word matches nothing, so both keep the default
        // last index.
        for (int i = 0; i < WORDS.length - 1; i++) {
            if (WORDS[i].equals(word)) {
                index = i;
            }
        }
        mTouchIndex = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With a 540 px height each letter gets a 20 px cell.
        float cell = getHeight() / (float) WORDS.length;
        for (int i = 0; i < WORDS.length; i++) {
            mPaint.setColor(i == mTouchIndex ? 0xFF007AFD : 0xFF929292);
            // ascent is negative, so subtracting the average of ascent and descent centers the
            // glyphs vertically in the cell.
            float baseline = cell * i + cell / 2 - (mPaint.ascent() + mPaint.descent()) / 2;
            canvas.drawText(WORDS[i], getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // The y fraction is scaled to 27 cells: height 540 and y 100 give (int) 5.0 = 5,
                // "F".
                int index = (int) (event.getY() / getHeight() * WORDS.length);
                // Clamped because a drag can leave the view, giving a negative y or one past the
                // height.
                index = Math.max(0, Math.min(WORDS.length - 1, index));
                // Down always reports, even on the letter already highlighted; a move reports only
                // when the cell changes.
                if (index != mTouchIndex || event.getAction() == MotionEvent.ACTION_DOWN) {
                    mTouchIndex = index;
                    invalidate();
                    if (mListener != null) {
                        mListener.wordsChange(WORDS[index]);
                    }
                }
                break;
        }
        // Returning true for every action, the down included, keeps the later move events of the
        // gesture coming to this view.
        return true;
    }
}
