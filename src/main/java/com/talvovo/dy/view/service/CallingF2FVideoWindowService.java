/*
 * Shows a draggable floating overlay that renders the remote party's video during a call. onCreate
 * builds and adds the overlay and registers a hang-up observer. onBind then copies the call
 * details from the binding intent and attaches the remote renderer, and it relies on floatView
 * already existing. Tapping the overlay or a remote hang-up both detach the renderer, remove the
 * overlay and relaunch CallingF2FServiceActivity with the stored call extras, differing only in
 * the isFinish flag, and then stop the service. FloatingListener moves the window by raw touch
 * deltas and consumes only gestures that moved beyond the touch slop, so short taps reach the
 * click listener.
 */
package com.talvovo.dy.view.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.resp.UserCallRespData;
import com.talvovo.dy.bean.vo.ImMsg;
import com.talvovo.dy.util.log.LogSetNative;
import com.talvovo.dy.view.activity.call.CallingF2FServiceActivity;

import java.util.ArrayList;

public class CallingF2FVideoWindowService extends Service {

    /**
     * Overlay state shared by showFloatView, the touch listener, the click handler and clear;
     * clear and the click handler set wm and floatView to null, which the touch listener and clear
     * check.
     */
    private WindowManager wm;
    private FloatView floatView;
    private WindowManager.LayoutParams params;
    private LayoutInflater inflater;
    /**
     * Call details copied from the binding intent in onBind and forwarded unchanged as extras
     * whenever the call activity is relaunched.
     */
    private AVChatData avChatData;
    private String account;
    private int longTime;
    private String scene;
    private String dial;
    private String dialNum;
    private String dialName;
    /**
     * Starts empty, but onBind replaces it with the intent's imMsgList extra, which is null when
     * that extra is absent.
     */
    private ArrayList<ImMsg> callMsgList = new ArrayList<>();
    private UserCallRespData userCallRespData;


    /**
     * The last raw touch position; each ACTION_MOVE adds the delta from it to the window position
     * and then advances it.
     */
    private int mTouchStartX, mTouchStartY, mTouchCurrentX, mTouchCurrentY;
    /**
     * Raw positions at ACTION_DOWN and ACTION_UP, compared against the touch slop to tell a tap
     * from a drag.
     */
    private int mStartX, mStartY, mStopX, mStopY;
    /**
     * Set true at ACTION_UP after a drag and returned by onTouch, so that gesture's up event is
     * consumed and no click fires; reset on each ACTION_DOWN.
     */
    private boolean isMove;
    private boolean clickflag;


    /**
     * Uses floatView, which exists because Android runs onCreate before any onBind; copies the
     * call details, then attaches the remote video renderer and returns a binder that exposes this
     * service.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        account = intent.getStringExtra("account");
        avChatData = (AVChatData) intent.getSerializableExtra("avChatData");
        userCallRespData = (UserCallRespData) intent.getSerializableExtra("userCallRespData");
        // Becomes -1 when the intent carries no longTime extra.
        longTime = intent.getIntExtra("longTime", -1);
        scene = intent.getStringExtra("scene");
        dial = intent.getStringExtra("dial");
        dialNum = intent.getStringExtra("dialNum");
        dialName = intent.getStringExtra("dialName");
        callMsgList = (ArrayList<ImMsg>) intent.getSerializableExtra("imMsgList");
        intent.putExtra("imMsgList", callMsgList);
        // The renderer is attached only here, so the overlay shows no remote video until a client
        // binds.
        floatView.setView();
        return new MyBinder();
    }

    /**
     * Builds and shows the overlay as soon as the service is created, before any binding.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        showFloatView();


    }

    /**
     * Keeps the default start behaviour; call details arrive only through onBind.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Public teardown, reachable through MyBinder.getService(). It unregisters the hang-up
     * observer first, so that step runs even when the early returns below are hit, then detaches
     * the remote renderer, removes the overlay and stops the service.
     */
    public void clear() {
        AVChatManager.getInstance().observeHangUpNotification(callHangupObserver, false);
        // A null floatView or wm means the overlay was already removed, so the remaining steps are
        // skipped.
        if (floatView == null) {
            return;
        }
        if (wm == null) {
            return;
        }
        try {
            // Passing a null renderer detaches remote video from the preview; a failure here is
            // swallowed so that teardown continues.
            AVChatManager.getInstance().setupRemoteVideoRender(account, null, false, 0);
        } catch (Exception e) {

        }
        floatView.getSmallSizePreviewLayout().removeAllViews();

        if (floatView != null) {
            //移除悬浮窗口
            try {
                // removeView throws when the view is not attached, which is the case if the
                // hang-up observer already removed it; ignoring the exception lets clear finish.
                wm.removeView(floatView);
            } catch (Exception e) {

            }
            floatView = null;
            wm = null;
        }
        stopSelf();
        LogSetNative.logInFile("呼叫客服回调，在这里实现点击重新回到Activity");
    }

    /**
     * 显示小窗口
     */
    public void showFloatView() {
        // Builds the overlay view, sizes and places it, adds it to the window manager, then wires
        // up touch handling, click handling and the hang-up observer.
        wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        floatView = new FloatView(getApplicationContext());
        params = new WindowManager.LayoutParams();
        //TYPE_APPLICATION_OVERLAY只在安卓8.0及以上可用
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // Both overlay window types need the draw-over-other-apps permission to have been
            // granted.
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        params.format = PixelFormat.RGBA_8888;

        // With LEFT|TOP gravity, x and y are pixel offsets from the top-left corner; the flags
        // below leave key focus with the windows behind and let touches outside the overlay pass
        // through.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        // 设置Window flag
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        //设置大小
        params.width = CallingF2FServiceActivity.maxWidth * 2/5;
        // Width is two fifths of CallingF2FServiceActivity.maxWidth and height keeps a 640:480
        // ratio; multiplying before dividing limits integer truncation, e.g. maxWidth 1080 gives
        // width 432 and height 1080*2*480/640/5 = 324.
        params.height = CallingF2FServiceActivity.maxWidth * 2 *480 / 640/5;

        //调整悬浮窗口至左上角
        params.x = 70;
        // Places the overlay 70 px from the left and top edges.
        params.y = 70;

        //显示悬浮窗口
        wm.addView(floatView, params);
        // The touch listener moves the window and returns true only on a drag's up event, so short
        // taps still reach the click listener below.
        floatView.setOnTouchListener(new FloatingListener());


        // Tap action: tears down the video and the overlay, then reopens the call activity with
        // isFinish false, unlike the hang-up path, which sends true.
        floatView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AVChatManager.getInstance().setupRemoteVideoRender(account, null, false, 0);
                floatView.getSmallSizePreviewLayout().removeAllViews();
                if (floatView != null) {
                    //移除悬浮窗口
                    wm.removeView(floatView);
                    floatView = null;
                    wm = null;
                }

                // Unregistered here because this path does not go through clear.
                AVChatManager.getInstance().observeHangUpNotification(callHangupObserver, false);
                LogSetNative.logInFile("呼叫客服回调，在这里实现点击重新回到Activity");
                Log.e("关闭", "service，客服挂断，通话结束");
                Intent intent = new Intent();
                // An explicit component by package and class name, so only that activity receives
                // the intent.
                intent.setComponent(new ComponentName("com.talvovo.dy", "com.talvovo.dy.view.activity.call.CallingF2FServiceActivity"));//打开的应用的包名，Activity类名
                intent.setAction(Intent.ACTION_MAIN);
                intent.putExtra("isFinish", false);
                intent.putExtra("avChatData", avChatData);
                intent.putExtra("userCallRespData", userCallRespData);
                intent.putExtra("scene", scene);
                intent.putExtra("dial", dial);
                intent.putExtra("longTime", longTime);
                intent.putExtra("dialNum", dialNum);
                intent.putExtra("dialName", dialName);
                intent.putExtra("imMsgList", callMsgList);
                intent.putExtra("isFromWindow",true);
                // NEW_TASK is needed to start an activity from a service context; REORDER_TO_FRONT
                // brings an existing instance forward instead of stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                CallingF2FVideoWindowService.this.stopSelf();

            }
        });

        // Registered last, after the overlay exists; it is removed again by clear, by the click
        // handler or by the observer itself.
        AVChatManager.getInstance().observeHangUpNotification(callHangupObserver, true);
    }

    /**
     * Runs when the remote side hangs up. It unregisters itself first so that a repeated event
     * cannot relaunch the activity, then detaches remote video, removes the overlay if present and
     * reopens the call activity with isFinish true.
     */
    private Observer<AVChatCommonEvent> callHangupObserver = new Observer<AVChatCommonEvent>() {
        @Override
        public void onEvent(AVChatCommonEvent avChatHangUpInfo) {

            AVChatManager.getInstance().observeHangUpNotification(callHangupObserver, false);
            AVChatManager.getInstance().setupRemoteVideoRender(account, null, false, 0);

            // floatView and wm stay non-null on this path, so a later clear call reaches
            // removeView again, where the exception is swallowed.
            if (floatView != null) {
                floatView.getSmallSizePreviewLayout().removeAllViews();
                //移除悬浮窗口
                try {
                    wm.removeView(floatView);
                } catch (Exception e) {

                }

            }

            LogSetNative.logInFile("呼叫客服回调，在这里实现点击重新回到Activity");
            Log.e("关闭", "service2，客服挂断，通话结束");
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.talvovo.dy", "com.talvovo.dy.view.activity.call.CallingF2FServiceActivity"));//打开的应用的包名，Activity类名
            intent.setAction(Intent.ACTION_MAIN);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("isFinish", true);
            intent.putExtra("avChatData", avChatData);
            intent.putExtra("userCallRespData", userCallRespData);
            intent.putExtra("scene", scene);
            intent.putExtra("dial", dial);
            intent.putExtra("longTime", longTime);
            intent.putExtra("dialNum", dialNum);
            intent.putExtra("dialName", dialName);
            intent.putExtra("imMsgList", callMsgList);
            intent.putExtra("isFromWindow",true);
            startActivity(intent);
            CallingF2FVideoWindowService.this.stopSelf();

        }
    };

    //浮动类
    public class FloatView extends LinearLayout {
        /**
         * The container from the inflated layout that holds the remote renderer; all three
         * teardown paths empty it.
         */
        private LinearLayout smallSizePreviewLayout;

        /**
         * Created anew each time setView runs.
         */
        private AVChatSurfaceViewRenderer friendRender;

        public FloatView(Context context) {
            super(context);
            // Inflates the overlay layout with this view as its parent, so findViewById below
            // searches the inflated children.
            LayoutInflater.from(context).inflate(R.layout.service_calling_f2f_video_window, this);
            smallSizePreviewLayout = (LinearLayout) findViewById(R.id.small_size_preview);
        }

        public LinearLayout getSmallSizePreviewLayout() {
            return smallSizePreviewLayout;
        }

        public void setSmallSizePreviewLayout(LinearLayout smallSizePreviewLayout) {
            this.smallSizePreviewLayout = smallSizePreviewLayout;
        }

        /**
         * Creates a renderer tied to the service and routes the remote video of account into it;
         * account must already be set, which onBind does just before calling this.
         */
        public void setView() {
            friendRender = new AVChatSurfaceViewRenderer(CallingF2FVideoWindowService.this);
            AVChatManager.getInstance().setupRemoteVideoRender(account, friendRender, false, 2);
            addIntoLargeSizePreviewLayout(friendRender, 1);
        }


        /**
         * A view can have only one parent, so it is detached from any previous one before being
         * added; media-overlay Z order draws this surface above other regular surfaces in the
         * window.
         */
        private void addIntoLargeSizePreviewLayout(SurfaceView surfaceView, int index) {
            if (surfaceView.getParent() != null) {
                ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
            }
            smallSizePreviewLayout.addView(surfaceView);
            surfaceView.setZOrderMediaOverlay(true);
        }
    }

    /**
     * 实现floatView的touch监听切换
     */
    private class FloatingListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // After teardown wm is null, so touches are left unhandled.
            if (wm == null) {
                return false;
            }
            // Raw coordinates drive the window move and also decide whether the gesture was a
            // tap.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isMove = false;
                    mTouchStartX = (int) event.getRawX();
                    mTouchStartY = (int) event.getRawY();
                    mStartX = (int) event.getRawX();
                    mStartY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    mTouchCurrentX = (int) event.getRawX();
                    mTouchCurrentY = (int) event.getRawY();
                    // Moves the window by the delta since the last event, e.g. a down at (100,200)
                    // then a move to (110,205) shifts it by +10,+5.
                    params.x += mTouchCurrentX - mTouchStartX;
                    params.y += mTouchCurrentY - mTouchStartY;
                    wm.updateViewLayout(floatView, params);

                    // Advancing the reference point keeps the next delta incremental rather than
                    // cumulative.
                    mTouchStartX = mTouchCurrentX;
                    mTouchStartY = mTouchCurrentY;
                    break;
                case MotionEvent.ACTION_UP:
                    //抬起时小于一定范围内的移动则视为触发点击
                    mStopX = (int) event.getRawX();
                    mStopY = (int) event.getRawY();
                    // Counts as a tap only when the screen position moved less than the touch slop
                    // on both axes.
                    int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                    // E.g. with a slop of 8 px, a down at (100,200) and an up at (105,203) is a
                    // tap, while an up at (120,200) marks a drag.
                    if (Math.abs(mStartX - mStopX) < slop && Math.abs(mStartY - mStopY) < slop) {

                    } else {

                        isMove = true;
                    }
                    break;
            }
            // True only after a drag's ACTION_UP, which keeps the view from treating that gesture
            // as a click.
            return isMove;
        }

    }


    //binder
    public class MyBinder extends Binder {

        /**
         * Lets a bound client reach the service instance, for example to call clear.
         */
        public CallingF2FVideoWindowService getService() {
            return CallingF2FVideoWindowService.this;
        }
    }

    @Override
    public void onDestroy() {
        // Only logs; the overlay and observer are released by clear, the click handler or the
        // hang-up observer, not here.
        Log.e("关闭", "service onDestroy");
    }

}
