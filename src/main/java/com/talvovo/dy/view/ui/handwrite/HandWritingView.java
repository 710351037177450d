/*
 * Records finger strokes as red lines on an off-screen ARGB bitmap sized to the video and shows
 * that bitmap stretched over the view. It also keeps a byte mask with one byte for each 2x2 pixel
 * block of the bitmap. Touch moves draw line segments through DrawEvent. Lifting a finger asks a
 * looper thread to rotate the bitmap by the video rotation and mark nonzero-alpha pixels in the
 * mask. The bitmap, canvas and mask are shared by the UI thread and that worker and are guarded by
 * this view's monitor. initDraw must run with a nonzero size before touches or clears, and the
 * worker exists only after onVisibilityChanged(VISIBLE).
 */
package com.talvovo.dy.view.ui.handwrite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.talvovo.dy.model.LogModel;
import com.talvovo.dy.model.VideoResoluedManager;

import java.util.Arrays;
import java.util.Timer;

public class HandWritingView extends View{

    private final static String TAG = "handwritingView";
    private Context mContext = null;
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    private Bitmap mBackgroundBitmap = null;

    /**
     * Mask of width*height/4 bytes; the worker only sets entries to 0xff and clearTextRecogn
     * zeroes them all, so an entry reads 0xff once its block holds ink.
     */
    private byte [] mBackgroundArray = null;

    private boolean mIsBitmapDrawed = false;
    private boolean isAutoClear = true;

    //Draw Backgound image
    private PointF mOldImagePoint = null;

    private Canvas  mDrawCanvas = null;
    private Paint   mDrawPaint = null;

    public HandWritingView(Context context) {
        super(context,null);
        this.mContext = context;
    }

    public HandWritingView(Context context, AttributeSet attrs){
        super(context, attrs,0);
        this.mContext = context;
    }

    public HandWritingView(Context context,AttributeSet attrs,int defStyle){
        super(context, attrs,defStyle);
        this.mContext = context;
    }

    public void setAutoClear(boolean isAutoClear)
    {
        this.isAutoClear = isAutoClear;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Alpha 0.6 applies to the whole view, so strokes show at 60% opacity over whatever lies
        // beneath.
        this.setAlpha(0.6f);

        if(isAutoClear) {
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Quitting the worker's looper ends its run method, and dropping the reference lets a
        // later VISIBLE change create a fresh worker.
        if(null != mRgbToArrayThread){
            mRgbToArrayThread.stopRunable();
            mRgbToArrayThread = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mScreenWidth = MeasureSpec.getSize(widthMeasureSpec);
        mScreenHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Measuring recreates the canvas whenever the video size is known, and the mask only when
        // the bitmap is made or resized; a zero width or height leaves them unchanged.
        initDraw(VideoResoluedManager.getVideoWidth(),VideoResoluedManager.getVideoHeight());

    }

    public interface IWriteEventListener{
        void startWriteEvent();
        void endWriteEvent(boolean isDraw);
    }

    public interface IWritingListener{
        void onDrawing();
    }

    private final static int MAX_TOUCH_COUNT= 10;
    /**
     * Compared with the Manhattan distance, in view pixels, between the down point and the lift
     * point.
     */
    private final static int MAX_TOUCH_MOVE_DISTANCE = 500;

    private IWriteEventListener mWriteEventListener = null;
    private IWritingListener mWirtingListener = null;
    private PointF mTouchDownPosition = new PointF();
    private long mTouchMoveCount = 0;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        // Events with a negative coordinate are consumed untouched, so a drag past the left or top
        // edge neither draws nor adds to the move count.
        if(event.getX()<0 || event.getY()<0){
            Log.i(TAG,"event < 0.(" + event.getX() + "," + event.getY() + ")");
            return  true;
        }


        Log.i(TAG,"event mask:"+(event.getAction()&0xff));
        // Masking with 0xff strips the pointer index bits and leaves the bare action code.
        switch (event.getAction()&0xff){
            case MotionEvent.ACTION_DOWN:{
                mTouchMoveCount = 0;
                mTouchDownPosition.x = event.getX();
                mTouchDownPosition.y = event.getY();

                if(null != mWriteEventListener) {
                    mWriteEventListener.startWriteEvent();
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
            case ((1<<8)+MotionEvent.ACTION_POINTER_DOWN):
            case ((1<<8)+MotionEvent.ACTION_POINTER_UP):
            case ((2<<8)+MotionEvent.ACTION_POINTER_DOWN):
            case ((2<<8)+MotionEvent.ACTION_POINTER_UP):{
                // Clearing the previous point stops the next stroke from being joined to this one
                // by a line.
                mOldImagePoint = null;

                if(mWriteEventListener!=null) {
                    float distance = Math.abs(event.getX() - mTouchDownPosition.x)+
                            Math.abs(event.getY()-mTouchDownPosition.y);
                    // Example: a down at (100,100) and a lift at (130,140) after 3 moves gives
                    // 30+40=70, under 500 with 3 under 10, so the gesture is reported as a tap
                    // (false); 10 or more moves or a distance of 500 or more reports drawing
                    // (true).
                    if (mTouchMoveCount < MAX_TOUCH_COUNT && distance<MAX_TOUCH_MOVE_DISTANCE) {
                        mWriteEventListener.endWriteEvent(false);
                    }else {
                        mWriteEventListener.endWriteEvent(true);
                    }
                }

                if (null != mRgbToArrayThread) {
                    // The mask rebuild runs on the worker; each qualifying lift queues another
                    // pass, and the passes run in order.
                    mRgbToArrayThread.getThreadHandle().sendEmptyMessage(MSG_DRAW_MARK);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:{
                // Every move is counted, including the first one, which only records a start
                // point.
                ++mTouchMoveCount;
                DrawEvent(event);

                if(null!=mWirtingListener) {
                    mWirtingListener.onDrawing();
                }
                break;
            }
            default:
                break;
        }

        Log.i(TAG,"action:" + event.getAction());
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(null != mBackgroundBitmap){
            // The whole bitmap is stretched to the measured view size, so the aspect ratio changes
            // when the video and view proportions differ.
            canvas.drawBitmap(mBackgroundBitmap,new Rect(0,0,mBackgroundBitmap.getWidth(),mBackgroundBitmap.getHeight()),
                    new Rect(0,0,mScreenWidth,mScreenHeight),null);
        }
    }

    private RGBToArrayThread mRgbToArrayThread = null;

    public void  onVisibilityChanged(int visibility){
        if(visibility == View.VISIBLE){
            if(null != mRgbToArrayThread){
                mRgbToArrayThread.stopRunable();
                mRgbToArrayThread = null;
            }
            mRgbToArrayThread = new RGBToArrayThread();
            mRgbToArrayThread.start();
        }
    }

    /**
     * Called from onMeasure and from the frame on resolution change. On a size change the old
     * strokes are scaled into the new bitmap, e.g. a 1280x720 drawing is stretched to fill
     * 1920x1080.
     */
    void initDraw(int w, int h){
        LogModel.getInstance(HandWritingView.class).f("ResolutionChanged HandWrite Init Draw: width:" + w + ";height:" + h);
        if(w != 0&& h!=0){
            synchronized (this){
                if(null == mBackgroundBitmap){
                    mBackgroundBitmap = Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888);
                    initVideoSize();
                }else if(mBackgroundBitmap.getWidth() != w || mBackgroundBitmap.getHeight() != h){
                    Bitmap oldBitmap = mBackgroundBitmap.copy(Bitmap.Config.ARGB_8888,false);
                    mBackgroundBitmap = Bitmap.createBitmap(w,h, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(mBackgroundBitmap);
                    canvas.drawBitmap(oldBitmap,new Rect(0,0,oldBitmap.getWidth(),oldBitmap.getHeight()),
                            new Rect(0,0,w,h),null);
                    // A new size needs a new mask; the next lifted finger marks it again.
                    initVideoSize();
                }

                // The canvas is rebuilt on every call with a nonzero size, even when the bitmap is
                // unchanged; the strokes live in the bitmap, so they persist.
                mDrawCanvas = new Canvas(mBackgroundBitmap);
            }
        }
    }

    private void DrawEvent(MotionEvent event){
        mRGBDrawTimeStamp = System.currentTimeMillis();

        // Example: with a 1920x1080 view and a 1280x720 bitmap, a touch at (960,540) maps to
        // (640,360).
        PointF point = covertScreenToBitmap(event.getX(), event.getY());
        if(null==mOldImagePoint){
            mOldImagePoint = point;
        }else{
            synchronized (this) {
                if (null == mDrawCanvas) {
                    mDrawCanvas = new Canvas(mBackgroundBitmap);
                }

                if (null == mDrawPaint) {
                    // The paint is created once: red with a 4-pixel stroke width, drawing onto the
                    // bitmap at video resolution.
                    mDrawPaint = new Paint();
                    mDrawPaint.setColor(Color.RED);
                    mDrawPaint.setStrokeWidth(4);
                }

                mDrawCanvas.drawLine(mOldImagePoint.x, mOldImagePoint.y, point.x, point.y, mDrawPaint);
                Log.i(TAG, "(" + (int)mOldImagePoint.x + ", " + (int)mOldImagePoint.y + ") => (" + (int)point.x + ", " + (int)point.y + ");");
            }
            mIsBitmapDrawed = true;
            mOldImagePoint= point;
            invalidate();

        }

    }

    /**
     * Keeps the old bitmap, and clearTextRecogn swaps in a blank one of the same size and zeroes
     * the mask. The old content is then drawn back rotated by the given degrees about its center,
     * and the old bitmap is recycled. Corners rotated past the edges are clipped. It does nothing
     * until a segment has created the paint.
     */
    public synchronized void rotateTextRecogn(int rotate){
        if(mDrawCanvas != null && mBackgroundBitmap != null && mDrawPaint != null){
            Bitmap bitmap = mBackgroundBitmap;
            clearTextRecogn();
            Matrix m = new Matrix();
            m.setRotate(rotate, (float)bitmap.getWidth()/2,(float)bitmap.getHeight()/2);
            mDrawCanvas.drawBitmap(bitmap,m, mDrawPaint);
            bitmap.recycle();
        }
    }

    public synchronized void clearTextRecogn(){
        // The bitmap is replaced instead of erased, which also drops any bitmap the worker has not
        // yet read; the lock keeps it from swapping mid-scan. It needs an existing bitmap and
        // mask, so initDraw must have run with a nonzero size.
        mBackgroundBitmap = Bitmap.createBitmap(mBackgroundBitmap.getWidth(),
                mBackgroundBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        mDrawCanvas = new Canvas(mBackgroundBitmap);
        Arrays.fill(mBackgroundArray, (byte) 0);
        invalidate();

        if (null != mWirtingListener) {
            mWirtingListener.onDrawing();
        }
    }

    public Bitmap getBackgroundBitmap(){ return mBackgroundBitmap;}
    // width*height/4
    public byte [] getBackgroundArray(){
        if(this.getVisibility() != View.VISIBLE){
            return null;
        }

        if(null == mBackgroundBitmap){
            return null;
        }

        return mBackgroundArray;
    }

    private void initVideoSize(){
        // Example: a 1280x720 bitmap gives 921600/4 = 230400 bytes, one for each 2x2 block.
        mBackgroundArray = new byte[mBackgroundBitmap.getWidth() * mBackgroundBitmap.getHeight()/4];
    }

    private PointF covertScreenToBitmap(float x, float y){
        PointF point = new PointF();
        // Scales view coordinates by the ratio of bitmap size to measured view size; it needs a
        // bitmap and a nonzero measured size.
        point.x = x * mBackgroundBitmap.getWidth() / mScreenWidth;
        point.y = y * mBackgroundBitmap.getHeight() / mScreenHeight;
        return point;
    }

    private final static  int MSG_CLEAR_TEXTREG = 101;
    private final static int MSG_DRAW_MARK = 102;

    private long mRGBDrawTimeStamp = 0;
    private Timer mRGBDrawTimeListenTimer = null;
    /**
     * Handler bound to the looper of the thread that creates the view; on MSG_CLEAR_TEXTREG it
     * wipes the drawing.
     */
    private Handler mRGBDrawTimeHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what==MSG_CLEAR_TEXTREG){
                    clearTextRecogn();
                }
            }
        };

    public void setWriteEventListener(IWriteEventListener listener){
        mWriteEventListener = listener;
    }

    public void setWritingEventListener(IWritingListener listener){mWirtingListener = listener;}

    private final static int MAX_NO_DRAW_KEEP = 7000;

    /**
     * Worker thread with its own looper that turns the drawn bitmap into mask bytes when the UI
     * thread sends MSG_DRAW_MARK.
     */
    class RGBToArrayThread extends Thread{
        private Handler mMsgHandler = null;
        @Override
        public void run(){
            // Preparing a looper on this thread binds the handler below to it, so handleMessage
            // runs here rather than on the UI thread.
            Looper.prepare();
            mMsgHandler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    if(msg.what==MSG_DRAW_MARK){
                        synchronized (HandWritingView.this) {
                            Matrix matrix = new Matrix();
                            // The bitmap is rotated by the video rotation before sampling, so a
                            // 90-degree rotation of 1280x720 yields a 720x1280 writeBitmap.
                            matrix.preRotate(VideoResoluedManager.getVideoRotate());

                            Bitmap writeBitmap = Bitmap.createBitmap(mBackgroundBitmap,0,0,mBackgroundBitmap.getWidth(),
                                    mBackgroundBitmap.getHeight(),matrix,false);
                            int width = writeBitmap.getWidth();
                            int height = writeBitmap.getHeight();
                            Log.w(TAG,"DebugResolving RGBToArraytThread;width:" + width +"; height:" + height);
                            int backgroudIndex = -1;
                            // Samples every second pixel in both directions; e.g. with width 1280,
                            // pixel (10,6) maps to (6/2)*1280/2 + 10/2 = 1925.
                            for(int h=0;h<height;h+=2){
                                for(int w=0;w<width;w+=2){
                                    int pixel = writeBitmap.getPixel(w,h);
                                    if(Color.alpha(pixel)!=0){
                                        backgroudIndex = h/2*width/2+w/2;
                                        // Entries are only ever set here, never cleared, so the
                                        // mask builds up across strokes until clearTextRecogn
                                        // zeroes it.
                                        mBackgroundArray[backgroudIndex] = (byte) 0xff;
                                    }
                                }
                            }
                        }
                    }
                }
            };

            Looper.loop();
        }

        /**
         * Returns null until run has created the handler, which happens on the worker shortly
         * after start.
         */
        public Handler getThreadHandle(){
            return mMsgHandler;
        }

        public void stopRunable(){
            // Above API 19, quitSafely still delivers messages already due; otherwise quit
            // discards every pending message.
            if(Build.VERSION.SDK_INT > 19) {
                mMsgHandler.getLooper().quitSafely();
            }else{
                mMsgHandler.getLooper().quit();
            }
        }
    }
}
