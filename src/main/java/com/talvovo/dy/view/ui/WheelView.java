/*
 * Vertical picker built on ScrollView. It holds one column of fixed-height text rows, with mOffset
 * blank rows padded at each end so that the first and last items can sit in the middle slot. The
 * view's height is forced to 2*mOffset+1 rows, and a scroll position y maps to item index round(y
 * / row height). When a finger lifts, a task polls every 50 ms until a fling has stopped, then
 * snaps and selects.
 */
package com.talvovo.dy.view.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolling picker: shows offset rows above and below the selected row; when a drag stops it snaps
 * to the nearest row and reports it to the listener. setSeletion does not call the listener.
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    /**
     * Holds the padded rows; child i shows item i - mOffset.
     */
    private final LinearLayout mViews;
    private final Paint mLinePaint = new Paint();
    /**
     * 40 dp converted to pixels once in the constructor; every position calculation uses it.
     */
    private final int mItemHeight;
    private List<String> mItems = new ArrayList<>();
    /**
     * Must be set before setItems, because the padding rows are created there, while onMeasure and
     * the highlight read the current value.
     */
    private int mOffset = 1;
    private int mSelectedIndex = 0;
    /**
     * -1 guarantees at least one more 50 ms poll after a touch ends, since the task compares the
     * current position against it.
     */
    private int mLastScrollY = -1;
    private OnWheelViewListener mListener;

    private final Runnable mScrollerTask = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            // Keep polling until two reads 50 ms apart give the same scroll position, which means
            // the fling has stopped.
            if (y != mLastScrollY) {
                mLastScrollY = y;
                postDelayed(this, 50);
                return;
            }
            // Example: with 120 px rows, scrollY 170 gives 170 / 120 = 1.42, which rounds to index
            // 1, so the view snaps to 120.
            int index = Math.round(y / (float) mItemHeight);
            smoothScrollTo(0, index * mItemHeight);
            // select clamps the index, so a position past either end still picks the first or last
            // item.
            select(index);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With density 3 a row is 120 px.
        mItemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        setVerticalScrollBarEnabled(false);
        mViews = new LinearLayout(context);
        mViews.setOrientation(LinearLayout.VERTICAL);
        // ScrollView allows only one child, so all rows live in this layout.
        addView(mViews);
        mLinePaint.setColor(0xFF83CDE6);
        mLinePaint.setStrokeWidth(2);
    }

    public void setOffset(int offset) {
        mOffset = offset;
    }

    public void setItems(List<String> items) {
        // The list is copied, so later changes to the caller's list do not show here.
        mItems = new ArrayList<>(items);
        mViews.removeAllViews();
        // Example: 3 items with offset 1 make 5 rows: blank, the 3 items, then blank.
        for (int i = 0; i < mItems.size() + mOffset * 2; i++) {
            int index = i - mOffset;
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(true);
            tv.setTextSize(16);
            tv.setText(index >= 0 && index < mItems.size() ? mItems.get(index) : "");
            mViews.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mItemHeight));
        }
        // Selection goes back to the first item, but the scroll position is left as it was.
        mSelectedIndex = 0;
        refreshItemView();
        requestLayout();
    }

    /**
     * There is no bounds check, so position must be a valid item index; the scroll is posted so it
     * runs after layout, when the content is tall enough to scroll that far.
     */
    public void setSeletion(int position) {
        mSelectedIndex = position;
        refreshItemView();
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, mSelectedIndex * mItemHeight);
            }
        });
    }

    /**
     * Throws when the list is empty, because index 0 does not exist.
     */
    public String getSeletedItem() {
        return mItems.get(mSelectedIndex);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        mListener = listener;
    }

    private void select(int index) {
        if (mItems.isEmpty()) {
            return;
        }
        // Clamp into the valid range: index 5 with 3 items becomes 2, and -1 becomes 0.
        index = Math.max(0, Math.min(index, mItems.size() - 1));
        mSelectedIndex = index;
        refreshItemView();
        if (mListener != null) {
            mListener.onSelected(index, mItems.get(index));
        }
    }

    private void refreshItemView() {
        // The child at the selected index shifted by the padding is highlighted; selected 0 with
        // offset 1 colours child 1.
        for (int i = 0; i < mViews.getChildCount(); i++) {
            ((TextView) mViews.getChildAt(i)).setTextColor(i == mSelectedIndex + mOffset ? 0xFF0288CE : 0xFFBBBBBB);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is fixed to the visible rows whatever the parent allows: offset 1 with 120 px
        // rows gives 360 px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mItemHeight * (mOffset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only release or cancel schedules the snap; a fling goes on after ACTION_UP, and the
        // polling waits it out.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            mLastScrollY = -1;
            // Removing first keeps a single pending task when touches end in quick succession.
            removeCallbacks(mScrollerTask);
            postDelayed(mScrollerTask, 50);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The two lines frame the middle row; the canvas is in content coordinates.
        float top = getScrollY() + mOffset * mItemHeight;
        canvas.drawLine(0, top, getWidth(), top, mLinePaint);
        // With offset 1 and 120 px rows, the lines sit 120 and 240 px below the visible top.
        canvas.drawLine(0, top + mItemHeight, getWidth(), top + mItemHeight, mLinePaint);
    }
}
