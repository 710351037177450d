/*
 * Wraps a handwriting view in a frame and forwards that view's stroke start and stroke end events
 * to two optional listeners. Once XML inflation finishes, it inflates its own layout into itself
 * and hooks up the drawing view. Changes to the frame's own visibility are passed on to the
 * drawing view, and a VISIBLE change restarts its worker thread. The mask getter, the resolution
 * change and the clear call all go straight to the drawing view. Those calls assume that
 * onFinishInflate ran and found the drawing view.
 */
package com.talvovo.dy.view.ui.handwrite;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.talvovo.dy.R;
import com.talvovo.dy.model.VideoResoluedManager;

public class HandWriteFrameLayout extends FrameLayout{
    private final static String TAG = "HandWriteFrameLayout";
    private Context mContext = null;
    private HandWritingView mHandWriteView = null;
    private View mRootLayoutView = null;

    /**
     * Receives the drawing view's end-of-gesture verdict: true when the gesture counted as
     * drawing, false for a short tap; while null the verdict is dropped.
     */
    private  IOnDrawClick mDrawClickListener = null;
    private  IOnStartDraw mStartDrawListener = null;
    public HandWriteFrameLayout(Context context) {
        super(context);
        mContext = context;
    }

    public HandWriteFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public HandWriteFrameLayout(Context context,AttributeSet attrs,int defStyle){
        super(context,attrs,defStyle);
        mContext = context;
    }

    public void setDrawClickListener(IOnDrawClick listener){
        mDrawClickListener = listener;
    }

    public void setStartDrawListener(IOnStartDraw listener){
        mStartDrawListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // With a non-null root the inflated views are attached to this frame, and LayoutInflater
        // returns the root itself, so mRootLayoutView is this frame.
        mRootLayoutView = LayoutInflater.from(mContext).inflate(R.layout.layout_handwrite_frame,this);
        mHandWriteView = (HandWritingView)mRootLayoutView.findViewById(R.id.layout_handwrite_writing_view);
        // If the layout lacks the drawing view, no events are forwarded, and the later calls that
        // use mHandWriteView would fail.
        if(null != mHandWriteView){
            mHandWriteView.setWriteEventListener(new HandWritingView.IWriteEventListener() {
                @Override
                public void startWriteEvent(){
                    if(null != mStartDrawListener){
                        mStartDrawListener.onStartDraw();
                    }
                }
                @Override
                public void endWriteEvent(boolean isDraw){
                    if(null != mDrawClickListener){
                        mDrawClickListener.onClick(isDraw);
                    }
                }
            });
        }


    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Because mRootLayoutView is this frame, only changes to this frame's own visibility reach
        // the drawing view; changes on ancestors do not pass this test.
        if(changedView==mRootLayoutView){
            mHandWriteView.onVisibilityChanged(visibility);
        }
    }

    public byte[] getBackgroundArray(){
        // A hidden frame yields null even when a mask exists, so callers must handle null.
        if(this.getVisibility() != View.VISIBLE){
            return null;
        }

        return  mHandWriteView.getBackgroundArray();
    }

    /**
     * The width and height arguments are not used; the size is read again from
     * VideoResoluedManager.
     */
    public void onResoluteChanged(int width,int height)
    {
        mHandWriteView.initDraw(VideoResoluedManager.getVideoWidth(),VideoResoluedManager.getVideoHeight());
    }

    public interface IOnDrawClick{
        void onClick(boolean mIsClick);
    }

    public interface IOnStartDraw{
        void onStartDraw();
    }

    public void clearRecog(){
        mHandWriteView.clearTextRecogn();
    }
}
