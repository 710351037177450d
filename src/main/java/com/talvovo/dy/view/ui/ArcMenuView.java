package com.talvovo.dy.view.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Arc menu: a round main button in the bottom-right corner; a tap opens or closes two sub items
 * laid on a quarter arc (1 = picture, 2 = location), and a tap on an open sub item reports it.
 */
public class ArcMenuView extends View {
    /**
     * Index 0 is the main button and 1 onward are sub items; center divides by LABELS.length - 2,
     * so at least three labels are needed.
     */
    private static final String[] LABELS = {"+", "图片", "位置"};

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private boolean mOpen = false;
    private onSubItemClickListener mListener;

    public ArcMenuView(Context context) {
        this(context, null);
    }

    public ArcMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = getResources().getDisplayMetrics().density;
        mCirclePaint.setColor(0xFF007AFD);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(12 * mDensity);
    }

    public interface onSubItemClickListener {
        void onItemClick(View view, int pos);
    }

    public void setOnSubItemClickListener(onSubItemClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for a 140dp square; resolveSize keeps an exact size or caps it at the most allowed.
        int size = (int) (140 * mDensity);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    private float radius() {
        return 22 * mDensity;
    }

    /** Centre of item pos: 0 is the main button, the sub items sit on an arc round it. */
    private float[] center(int pos) {
        // The main button sits 4dp in from the bottom-right corner.
        float cx = getWidth() - radius() - 4 * mDensity;
        float cy = getHeight() - radius() - 4 * mDensity;
        if (pos == 0) {
            return new float[]{cx, cy};
        }
        // Distance of the sub items from the main centre; at 140dp square it is 140 - 66 - 8 =
        // 66dp.
        float arc = Math.min(getWidth(), getHeight()) - 3 * radius() - 8 * mDensity;
        // With three labels, item 1 gets angle 0 (straight left) and item 2 gets π/2 (straight
        // up).
        double angle = Math.PI / 2 * (pos - 1) / (LABELS.length - 2);
        return new float[]{(float) (cx - arc * Math.cos(angle)), (float) (cy - arc * Math.sin(angle))};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = mOpen ? LABELS.length : 1;
        // Drawn from the last item down to 0, so the main button is painted on top.
        for (int i = count - 1; i >= 0; i--) {
            float[] c = center(i);
            canvas.drawCircle(c[0], c[1], radius(), mCirclePaint);
            canvas.drawText(LABELS[i], c[0], c[1] - (mTextPaint.ascent() + mTextPaint.descent()) / 2, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int hit = -1;
        int count = mOpen ? LABELS.length : 1;
        for (int i = 0; i < count; i++) {
            float[] c = center(i);
            // On overlapping circles the highest index wins, because later hits overwrite earlier
            // ones.
            if (Math.hypot(event.getX() - c[0], event.getY() - c[1]) <= radius()) {
                hit = i;
            }
        }
        if (hit < 0) {
            // Touches outside every circle fall through to views underneath; an UP there does
            // nothing.
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only sub items are reported, and only while open, since closed the loop tests index
            // 0 alone.
            if (hit > 0 && mListener != null) {
                mListener.onItemClick(this, hit);
            }
            // Any tap on the main button or a sub item closes or opens the menu.
            mOpen = hit == 0 && !mOpen;
            invalidate();
        }
        // Consuming the DOWN is what gets the later UP delivered here.
        return true;
    }
}
