/*
 * Draws a circle whose top edge passes through this FrameLayout, and lets a draggable image button
 * slide along that arc to pick one of four items. The circle's geometry is computed in
 * onSizeChanged. calcYByX keeps the button's centre on the circle while it is dragged or snapped.
 * onDraw draws the full circle in the inactive colour and then the part from the left edge up to
 * the button in the active colour. After each drag step, onSlideMoved maps the button's horizontal
 * position to an item id and notifies iOnItemChangeListener. On release, magneticStop snaps the
 * button to that item's fixed point.
 */
package com.talvovo.dy.view.ui;

import android.animation.Animator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talvovo.dy.R;
import com.talvovo.dy.util.ComUtils;

public class ArcChooseLayout extends FrameLayout
{
    private static final String TAG = ArcChooseLayout.class.getSimpleName();

    /**
     * Fractions of the view width where the button centre rests for items 0 to 3; for example,
     * item 2 on a 1080 px wide view rests at x = 648.
     */
    private static final double RATIO_ITEM_CHOOSE_POINT_1 = 0.2;
    private static final double RATIO_ITEM_CHOOSE_POINT_2 = 0.4;
    private static final double RATIO_ITEM_CHOOSE_POINT_3 = 0.6;
    private static final double RATIO_ITEM_CHOOSE_POINT_4 = 0.8;

    /**
     * Boundaries between neighbouring items as fractions of width; each lies between two resting
     * points and is tested in ascending order by onSlideMoved.
     */
    private static final double RATIO_ITEM_SPLITOR_1 = 0.266;
    private static final double RATIO_ITEM_SPLITOR_2 = 0.5;
    private static final double RATIO_ITEM_SPLITOR_3 = 0.734;

    /**
     * Stroke width in raw pixels, while the slide width is in dp and is converted with
     * ComUtils.dip2Px wherever it is used.
     */
    private static final int DEFAULT_PAINT_WIDTH = 8;
    private static final int DEFAULT_SLIDE_WIDTH = 50;
    private static final int DEFAULT_MARGIN_TOP = 50;

    @ColorInt
    private int mActivatedColor = 0;
    @ColorInt
    private int mUnActivatedColor = 0;
    private Paint mActivatePaint = null;
    private Paint mUnActivatePaint = null;
    /**
     * Set by onSizeChanged; a zero centre means no size has arrived yet, and onDraw skips drawing
     * in that case.
     */
    private float mArcCenterX = 0;
    private float mArcCenterY = 0;
    private float mArcRadius = 0;
    /**
     * Offset between the finger's raw position and the button's position at ACTION_DOWN; it is
     * subtracted on every move so the button does not jump under the finger.
     */
    private float mLocalSlideX = 0;
    private float mLocalSlideY = 0;

    private OnSlideTouchListener mSlideTouchListener = null;
    private ImageView mSlideButton = null;
    /**
     * Item 0 to 3 the button last settled on; magneticStop snaps the button to this item's point.
     */
    private int mLastChooseItemId = 0;
    private Context mContext = null;
    private iOnItemChangeListener mItemChangeListener = null;

    private ArcChooseLayout(Context context)
    {
        super(context);
        this.mContext = context;
    }

    public ArcChooseLayout(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        this.mContext = context;
        applyAttribute(attrs);

        // 设置ViewGroup默认不会调用重写改写了绘图内容
        this.setWillNotDraw(false);
    }

    public ArcChooseLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        applyAttribute(attrs);

        // 设置ViewGroup默认不会调用重写改写了绘图内容
        this.setWillNotDraw(false);
    }

    // 读取自定义属性
    private void applyAttribute(AttributeSet attrs)
    {
        // Each colour falls back to its colour resource when the attribute is absent, and the
        // TypedArray is recycled once both are read.
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.ArcChooseView);

        mActivatedColor = ta.getColor(R.styleable.ArcChooseView_activate, mContext.getResources().getColor(R.color.voh_activate_red));
        mUnActivatedColor = ta.getColor(R.styleable.ArcChooseView_unactivate, mContext.getResources().getColor(R.color.voh_unactivate_red));
        ta.recycle();
    }

    /**
     * Creates the paint only once, using the colour applyAttribute has already read.
     */
    private void initActivatedPaint()
    {
        if (mActivatePaint == null) {
            mActivatePaint = new Paint();
            mActivatePaint.setColor(mActivatedColor);

            initPaint(mActivatePaint);
        }
    }

    private void initUnActivatedPaint()
    {
        if (mUnActivatePaint == null) {
            mUnActivatePaint = new Paint();
            mUnActivatePaint.setColor(mUnActivatedColor);

            initPaint(mUnActivatePaint);
        }

    }

    private void initPaint(Paint paint)
    {
        paint.setAntiAlias(true);
        paint.setStrokeWidth(DEFAULT_PAINT_WIDTH);
        // STROKE makes drawCircle and drawArc draw outlines instead of filled shapes.
        paint.setStyle(Paint.Style.STROKE);
    }

    // 设置item变化监听事件
    public void setItemChangeListener(iOnItemChangeListener listener)
    {
        this.mItemChangeListener = listener;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        initActivatedPaint();
        initUnActivatedPaint();

        // The button is added after the inflated children, so FrameLayout draws it above them.
        mSlideButton = new ImageView(mContext);
        mSlideButton.setImageResource(R.mipmap.main_slide);
        mSlideButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LayoutParams layoutParams = new LayoutParams((int) ComUtils.dip2Px(mContext, DEFAULT_SLIDE_WIDTH), (int) ComUtils.dip2Px(mContext, DEFAULT_SLIDE_WIDTH));
        addView(mSlideButton, layoutParams);

        if (mSlideTouchListener == null) {
            mSlideTouchListener = new OnSlideTouchListener();
        }
        mSlideButton.setOnTouchListener(mSlideTouchListener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // 先设置默认选择第一个
        WindowManager wm = (WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE);
        // The display height only sets how far below the view the circle centre lies.
        int height = wm.getDefaultDisplay().getHeight();

        if (w == 0 || h == 0) return;
        mArcCenterX = w / 2;
        // For example, w = 1080, h = 400, display height 1920 and a 150 px slide give centre (540,
        // 1190) and radius 1040, so the arc's top point sits at y = 150, one slide width below the
        // view's top.
        mArcCenterY = h + height / 3 + ComUtils.dip2Px(mContext, DEFAULT_SLIDE_WIDTH);
        mArcRadius = mArcCenterY - ComUtils.dip2Px(mContext, DEFAULT_SLIDE_WIDTH);

        // Positions the button by margins at a fifth of the width, then moves it onto the point of
        // mLastChooseItemId.
        setPositionSlideButton(w * 1 / 5);
        magneticStop();
    }

    // 设置滑块位于 X位置
    private void setPositionSlideButton(float x)
    {
        float y = calcYByX(x);
        LayoutParams params = calcPositionByX(x, y);
        mSlideButton.setLayoutParams(params);
    }

    // 根据X、Y坐标设置滑块的布局边距
    @NonNull
    private LayoutParams calcPositionByX(float x, float y)
    {
        LayoutParams positionParams = (LayoutParams) mSlideButton.getLayoutParams();
        // Margins are in pixels; half the button width centers the button on the point.
        positionParams.setMargins((int) (x - ComUtils.dip2Px(mContext, DEFAULT_SLIDE_WIDTH) / 2), (int) (y - ComUtils.dip2Px(mContext, DEFAULT_SLIDE_WIDTH) / 2), 0, 0);//留出半径的距离
        return positionParams;
    }

    // 根据X坐标，通过圆的方程计算Y的坐标
    private float calcYByX(float x)
    {
        // Takes the upper crossing of the vertical line at x with the circle; with the example
        // geometry, x = 216 gives 1190 - sqrt(1081600 - 104976), about 201.8.
        return (float) (mArcCenterY - Math.sqrt((mArcRadius * mArcRadius) - (mArcCenterX - x) * (mArcCenterX - x)));
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (mActivatePaint == null) initActivatedPaint();
        if (mUnActivatePaint == null) initUnActivatedPaint();

        // drawArc starts at 180 degrees, the circle's leftmost point, and positive sweeps run
        // clockwise, which here means up and over the top.
        if (mArcCenterX != 0 && mArcCenterY != 0) {
            canvas.drawCircle(mArcCenterX, mArcCenterY, mArcRadius, mUnActivatePaint);

            // getX and getY include the translation set through animate(), so this is the button's
            // current centre.
            float slideCenterX = mSlideButton.getX() + ComUtils.dip2Px(mContext, DEFAULT_SLIDE_WIDTH) / 2;
            float slideCenterY = mSlideButton.getY() + ComUtils.dip2Px(mContext, DEFAULT_SLIDE_WIDTH) / 2;

            RectF rectF = new RectF(mArcCenterX - mArcRadius, mArcCenterY - mArcRadius, mArcCenterX + mArcRadius, mArcCenterY + mArcRadius);
            // asin gives the centre's angle above the horizontal; on the right half it becomes 180
            // minus that angle. A button at the top therefore sweeps 90 degrees.
            double jiaodu = Math.asin((mArcCenterY - slideCenterY) / mArcRadius) * 180 / Math.PI;
            if (slideCenterX > getWidth() / 2)
                jiaodu = 180 - jiaodu;
            canvas.drawArc(rectF, 180, (float) jiaodu, false, mActivatePaint);
        }
    }

    // 移动后的滑块区间
    public void onSlideMoved()
    {
        // This uses the button's center (x plus half a button width) when comparing with the
        // splitter ratios.
        float slideX = mSlideButton.getX() + ComUtils.dip2Px(mContext, DEFAULT_SLIDE_WIDTH) / 2;
        // For example, a centre at 400 px on a 1080 px view gives 0.37, which selects item 1; a
        // ratio exactly on a boundary stays with the lower item.
        float widthLayout = getWidth();
        Log.d(TAG, "slideX:" + slideX + ", widthLayout:" + widthLayout);
        double ratioWidth = slideX / widthLayout;
        Log.d(TAG, "ratioWidth:" + ratioWidth);
        int chooseItemId = 0;
        if (ratioWidth <= RATIO_ITEM_SPLITOR_1) {
            chooseItemId = 0;
        } else if (ratioWidth <= RATIO_ITEM_SPLITOR_2) {
            chooseItemId = 1;
        } else if (ratioWidth <= RATIO_ITEM_SPLITOR_3) {
            chooseItemId = 2;
        } else {
            chooseItemId = 3;
        }
        Log.d(TAG, "chooseItemId:" + chooseItemId);

        // mLastChooseItemId changes only inside this branch, so without a listener it keeps its
        // old value and a release snaps back there.
        if (chooseItemId != mLastChooseItemId && mItemChangeListener != null) {
            mItemChangeListener.onItemChange(chooseItemId);
            mLastChooseItemId = chooseItemId;
        }
    }

    // 获取item的中心坐标的X轴位置
    private float getItemPointer(int itemId)
    {
        float pointerItem = 0;
        float width = getWidth();
        // With an unknown id, or while the width is 0, this returns 0, which magneticStop treats
        // as nothing to snap to.
        switch (itemId) {
            case 0:
                pointerItem = width * (float) RATIO_ITEM_CHOOSE_POINT_1;
                break;
            case 1:
                pointerItem = width * (float) RATIO_ITEM_CHOOSE_POINT_2;
                break;
            case 2:
                pointerItem = width * (float) RATIO_ITEM_CHOOSE_POINT_3;
                break;
            case 3:
                pointerItem = width * (float) RATIO_ITEM_CHOOSE_POINT_4;
                break;
            default:
                return 0;
        }

        Log.d(TAG, "getItemPointer:" + itemId + "; pointerItem:" + pointerItem);
        return pointerItem;
    }

    // 设置item被选定
    public void setItemSelect(int itemId)
    {
        if(itemId < 0 || itemId >= 4)
            return;

        // Unlike onSlideMoved, the listener is notified even when itemId equals the current item.
        mLastChooseItemId = itemId;
        magneticStop();
        invalidate();

        if (mItemChangeListener != null) {
            mItemChangeListener.onItemChange(itemId);
        }
    }

    // 选择item，滑块马上停止动画
    private void magneticStop()
    {
        Log.d(TAG, "mLastChooseItemId:" + mLastChooseItemId);
        float upCenterX = getItemPointer(mLastChooseItemId);
        if (upCenterX == 0)
            return;

        Log.d(TAG, "upCenterX:" + upCenterX);
        // 释放磁力吸附
        float upX = upCenterX - ComUtils.dip2Px(mContext, DEFAULT_SLIDE_WIDTH) / 2;
        float upY = calcYByX(upCenterX) - ComUtils.dip2Px(mContext, DEFAULT_SLIDE_WIDTH) / 2;
        mSlideButton.animate()
                .x(upX)
                .y(upY)//留出半径的距离
                .setDuration(0)
                .setListener(null)
                .start();
    }

    // 滑块的触摸事件监听
    class OnSlideTouchListener implements OnTouchListener
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Raw coordinates are screen-based and getX is parent-based; the stored
                    // difference stays valid while the layout itself does not move.
                    mLocalSlideX = event.getRawX() - v.getX();
                    mLocalSlideY = event.getRawY() - v.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float rawX = event.getRawX() - mLocalSlideX;
                    // Only horizontal finger movement is followed: y is recomputed at the button
                    // centre so that the centre rides the arc.
                    float rawY = calcYByX(rawX + ComUtils.dip2Px(mContext, DEFAULT_SLIDE_WIDTH) / 2) - ComUtils.dip2Px(mContext, DEFAULT_SLIDE_WIDTH) / 2;

                    Log.d(TAG, "rawX:" + rawX);
                    // Each zero-length move ends at once, and its listener recomputes the item and
                    // redraws the active arc.
                    v.animate()
                            .x(rawX)
                            .y(rawY)//留出半径的距离
                            .setDuration(0)
                            .setListener(mAnimatorListener)
                            .start();
                    break;
                case MotionEvent.ACTION_UP:
                    // Snaps to the item that onSlideMoved recorded during the drag.
                    magneticStop();
                    break;
                default:
                    // Other actions, such as ACTION_CANCEL, are not consumed and cause no snap.
                    return false;
            }
            return true;
        }

        // 动画执行监听，已确保绘制能在合适的时候进行
        private Animator.AnimatorListener mAnimatorListener = new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {

            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                // onDraw reads the button's position, so the redraw has to come after the move.
                onSlideMoved();
                postInvalidate();
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }
        };
    }

    /**
     * Receives item ids 0 to 3 from onSlideMoved and setItemSelect.
     */
    public interface iOnItemChangeListener
    {
        void onItemChange(int itemId);
    }
}
