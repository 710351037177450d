/*
 * Feeds each touch event to a GestureDetector and routes its callbacks to one
 * VideoGestureListener. The first scroll step of a gesture fixes mScrollMode for the rest of that
 * gesture, so a drag that starts horizontal stays a seek even if it turns vertical. onTouchEvent
 * reports the end of a seek on release and resets the mode on up or cancel. Single taps are passed
 * on only once the detector confirms that no double tap follows.
 */
package com.talvovo.dy.view.ui.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * Layout over the video that turns touches into player gestures: a tap, a double tap, a
 * horizontal drag (fast forward / rewind, ended by onEndFF_REW on lift) and a vertical drag
 * (brightness on the left half, volume on the right half).
 */
public class VideoGestureRelativeLayout extends RelativeLayout {
    /**
     * NONE means the current gesture has no scroll direction yet.
     */
    private static final int NONE = 0, FF_REW = 1, BRIGHTNESS = 2, VOLUME = 3;

    private final GestureDetector mGestureDetector;
    private VideoGestureListener mListener;
    private int mScrollMode = NONE;

    public VideoGestureRelativeLayout(Context context) {
        this(context, null);
    }

    public VideoGestureRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoGestureRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Clears the previous gesture's mode at every new down.
                mScrollMode = NONE;
                if (mListener != null) {
                    mListener.onDown(e);
                }
                // Returning true keeps the detector tracking the gesture, so scroll and tap
                // callbacks follow. It also makes onTouchEvent claim the down, so later events
                // keep arriving.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // With no listener, scrolls are not claimed and the mode stays NONE.
                if (mListener == null || e1 == null) {
                    return false;
                }
                if (mScrollMode == NONE) {
                    // Only the first step's deltas decide, and ties go to seeking. For example, a
                    // first step of (-12, 5) gives FF_REW.
                    if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                        mScrollMode = FF_REW;
                    } else {
                        // The side comes from where the drag began, not from the current finger.
                        // On a 1080 px wide layout, a drag starting at x 300 controls brightness.
                        mScrollMode = e1.getX() < getWidth() / 2 ? BRIGHTNESS : VOLUME;
                    }
                }
                if (mScrollMode == FF_REW) {
                    // GestureDetector gives distances as previous minus current position, so
                    // distanceX is positive when the finger moves left.
                    mListener.onFF_REWGesture(e1, e2, distanceX, distanceY);
                } else if (mScrollMode == BRIGHTNESS) {
                    mListener.onBrightnessGesture(e1, e2, distanceX, distanceY);
                } else {
                    mListener.onVolumeGesture(e1, e2, distanceX, distanceY);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mListener != null) {
                    mListener.onSingleTapGesture(e);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mListener != null) {
                    mListener.onDoubleTapGesture(e);
                }
                return true;
            }
        });
    }

    public interface VideoGestureListener {
        void onDown(MotionEvent e);

        void onEndFF_REW(MotionEvent e);

        void onSingleTapGesture(MotionEvent e);

        void onDoubleTapGesture(MotionEvent e);

        void onBrightnessGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onVolumeGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onFF_REWGesture(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
    }

    public void setVideoGestureListener(VideoGestureListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mGestureDetector.onTouchEvent(event);
        // Checked before the reset below, so a release that ends a seek drag still sees FF_REW.
        // ACTION_CANCEL does not trigger onEndFF_REW.
        if (event.getAction() == MotionEvent.ACTION_UP && mScrollMode == FF_REW && mListener != null) {
            mListener.onEndFF_REW(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mScrollMode = NONE;
        }
        // When the detector does not claim the event, RelativeLayout's own handling gets it.
        return handled || super.onTouchEvent(event);
    }
}
