/*
 * Draws a supplied bitmap at twice its size with its top-left corner fixed at (400,400) in the
 * view. A rectangle one pixel larger on each side is drawn underneath it. The bitmap is set
 * through SetPicResource, and nothing is drawn while it is null. The measured width and height are
 * only written to the log.
 */
package com.talvovo.dy.view.ui.handwrite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class TeamChatQRCodeView extends View {

    private static final String TAG = "TeamChatQRCodeView";
    private Bitmap mBackgroundBitmap = null;
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;

    public TeamChatQRCodeView(Context context) {
        super(context);

    }

    public TeamChatQRCodeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TeamChatQRCodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TeamChatQRCodeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mScreenWidth = MeasureSpec.getSize(widthMeasureSpec);
        mScreenHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (null != mBackgroundBitmap) {
            // Example: a 100x100 bitmap fills 400..600 on both axes, over a rectangle spanning
            // 399..601.
            int nLeft = 400;
            int nTop = 400;
            Log.i(TAG, "nLeft = " + nLeft +" nTop = " + nTop);
            Log.i(TAG, "nSW = " + mScreenWidth +" nSH = " + mScreenHeight);
            Log.i(TAG, "nWidth = " + mBackgroundBitmap.getWidth() +" nHeigth = " + mBackgroundBitmap.getHeight());
            Paint paint = new Paint();
            // A default Paint fills in black, so where the bitmap is opaque only a one-pixel black
            // frame stays visible around it.
            canvas.drawRect(nLeft - 1, nTop - 1, nLeft + mBackgroundBitmap.getWidth() * 2 + 1, nTop + mBackgroundBitmap.getHeight() * 2 + 1, paint);
            RectF rectF = new RectF(nLeft, nTop, nLeft + mBackgroundBitmap.getWidth() * 2, nTop + mBackgroundBitmap.getHeight() * 2);
            // A null source rectangle draws the whole bitmap, scaled into rectF.
            canvas.drawBitmap(mBackgroundBitmap, null, rectF, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Stores the reference without invalidating, so the new bitmap appears only on the view's next
     * redraw; null hides it.
     */
    public  void SetPicResource(Bitmap qrBitap)
    {
        mBackgroundBitmap = qrBitap;
    }
}
