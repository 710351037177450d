/*
 * Runs the user's side of a live video call with a customer-service agent. It shows the local
 * camera preview and the agent's remote video through AVChatManager, counts down the remaining
 * call seconds, and carries text and picture chat over NIM messaging beside the video. Call state
 * arrives as intent extras and leaves the same way when the call moves to
 * CallingF2FVideoWindowService's floating window, or when a notification relaunches this activity
 * after onPause. State that outlives one instance is kept in static fields and in Configure
 * (callKfId, startF2fTime, longTime, imMsgsList). The agent-hangup observer, the hangUp2 callbacks
 * and an isFinish relaunch all end in closeCallBack, which opens the evaluation screen at most
 * once per instance.
 */
package com.talvovo.dy.view.activity.call;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatCameraCapturer;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.model.AVChatSurfaceViewRenderer;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoCapturerFactory;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.umeng.analytics.MobclickAgent;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.resp.UserCallRespData;
import com.talvovo.dy.bean.vo.CallImMsg3Bean;
import com.talvovo.dy.bean.vo.CallImMsg4Bean;
import com.talvovo.dy.bean.vo.EventCallKfId;
import com.talvovo.dy.bean.vo.FirstVideo;
import com.talvovo.dy.bean.vo.ImMsg;
import com.talvovo.dy.bean.vo.PicPathBean;
import com.talvovo.dy.common.Configure;
import com.talvovo.dy.util.ComUtils;
import com.talvovo.dy.util.FileUtil;
import com.talvovo.dy.util.avchat.AVChatKit;
import com.talvovo.dy.util.log.LogSetNative;
import com.talvovo.dy.value.StaticValues;
import com.talvovo.dy.view.activity.BaseActivity2;
import com.talvovo.dy.view.adapter.call.CallMsgAdapter;
import com.talvovo.dy.view.service.CallingF2FVideoWindowService;
import com.talvovo.dy.view.ui.ArcMenuView;
import com.talvovo.dy.view.ui.dialog.CallTimeAlertDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One listener serves every button wired in onCreate; onClick tells them apart by comparing view
 * references.
 */
public class CallingF2FServiceActivity extends BaseActivity2 implements View.OnClickListener {
    // surface 渲染视频
    private AVChatSurfaceViewRenderer myselfRender;
    /**
     * Created in onCreate only when the isFinish extra is false, and attached to the agent's
     * stream by onEvent(EventCallKfId) or onStartPop.
     */
    private AVChatSurfaceViewRenderer friendRender;
    private LinearLayout layoutMySelf, layoutFriend;
    private ImageView ivChangeCamera, ivSmallVideo, ivCloseVideo, ivSend;
    private AVChatData avChatData;
    private UserCallRespData userCallRespData;
    /**
     * Remaining call seconds, or -1 when the extra is missing. timeRunable decrements it, and a
     * type-4 custom notification replaces it outright.
     */
    private int longTime;//时长 长度
    private String scene;
    private String dial;
    private String dialNum;
    private String dialName;
    private TextView tvCenter;
    private TextView tvKfId;
    private TextView tvTime, tvKfNo;
    private LinearLayout llVideo;
    private RelativeLayout rlF;
    private EditText etMsg;
    private TextView tvSendMsg;
    private LinearLayout llSendMsg;
    private LinearLayout llImShow;
    private TextView tvMsg;
    private ArcMenuView viewArc;
    private CallTimeAlertDialog.Builder callAlertDialog;
    private ArrayList<ImMsg> callMsgList = new ArrayList<>();
    private ListView listViewMsgSmall;
    private CallMsgAdapter callMsgSmallAdapter;
    private View llCloseMsg;
    private View rlSendText;
    private AVChatParameters avChatParameters;
    /**
     * These three observers are built in initTextIm and unregistered by the hangup observer and
     * onDestroy; closeVideo removes only the first one.
     */
    private Observer<CustomNotification> incomingMessageObserver = null;
    private Observer<List<IMMessage>> incomingMessageObserverIm = null;
    private Observer<IMMessage> incomingMessageObserverStatus = null;
    /**
     * Names looked up by reflection on AppOpsManager in isNotificationEnabled.
     */
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    /**
     * Written with the bindService result in showSmallVideo, reset in onStartPop and set in
     * onPause; no branch in this class reads it.
     */
    private boolean isConnected = false;
    private boolean isFinish = false;
    /**
     * When true, onPause keeps the activity alive instead of finishing it. It is set before
     * opening the gallery, the full-screen picture viewer, a settings screen or the floating
     * window.
     */
    private boolean isShowPop = false;
    /**
     * True only while the gallery picker is open, so onUserLeaveHint does not start the floating
     * window; onResume clears it.
     */
    private boolean isOpenPic = false;
    /**
     * Static, so it outlives instances: the first isFinish launch in onStartPop sees 0, sets it to
     * 1 and runs closeCallBack; later isFinish launches only finish. This class only ever sets it
     * to 1.
     */
    public static int closeType = 0;
    /**
     * Static, so a later instance can stop the floating-window service that an earlier instance
     * started.
     */
    public static Intent intent = null;
    /**
     * Offset from the finger's raw screen position to the preview's top-left corner, captured on
     * ACTION_DOWN and reused on every ACTION_MOVE.
     */
    private float mLocalX;
    private float mLocalY;
    /**
     * Set by closeCallBack so that the finish it triggers does not make onPause post the return
     * notification again.
     */
    private boolean isFinishPause = false;
    /**
     * Agent-hangup listener, registered at the end of onCreate's setup and removed in onDestroy.
     */
    private Observer<AVChatCommonEvent> callHangupObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("关闭", "onCreate");
        // The screen follows the sensor in every orientation; hengPing and shuPing redo the split
        // layout when orientation changes.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        setContentView(R.layout.activity_calling_f2f_service);
        Window window = getWindow();
        // Together these flags let the call show over the lock screen, dismiss the keyguard, turn
        // the screen on and keep it on for the whole call.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.text_color_blue_main));
        }
        //唤醒屏幕并解锁
        AVChatKit.wakeUpAndUnlock(this);

        MobclickAgent.onEvent(CallingF2FServiceActivity.this, "u_call_service_av");

        LogSetNative.logInFile("呼叫客服回调，直播开始onCreate");
        // The extras come either from the original call start or from the notification intent
        // built in onPause, which carries the same keys.
        avChatData = (AVChatData) getIntent().getSerializableExtra("avChatData");
        userCallRespData = (UserCallRespData) getIntent().getSerializableExtra("userCallRespData");
        longTime = getIntent().getIntExtra("longTime", -1);
        // Subtracts the time spent away since onPause stamped Configure.startF2fTime, but only
        // when more than 5 seconds have passed and longTime is known. Example: longTime 600 with
        // the stamp 12 s old gives 600 - 12 = 588; a 4 s gap leaves 600 unchanged.
        if (System.currentTimeMillis() - Configure.startF2fTime > 5 * 1000 && longTime != -1) {
            longTime = (int) (longTime - (System.currentTimeMillis() - Configure.startF2fTime) / 1000);
        }
        scene = getIntent().getStringExtra("scene");
        dial = getIntent().getStringExtra("dial");
        dialNum = getIntent().getStringExtra("dialNum");
        dialName = getIntent().getStringExtra("dialName");
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        // Per-instance start time passed to EvaluateActivity, so a relaunched instance reports its
        // own start time.
        startTime = System.currentTimeMillis();

        //取控件
        layoutMySelf = (LinearLayout) findViewById(R.id.layoutMySelf);
        rlF = (RelativeLayout) findViewById(R.id.rlF);
        llVideo = (LinearLayout) findViewById(R.id.llVideo);
        layoutFriend = (LinearLayout) findViewById(R.id.layoutFriend);
        llSendMsg = (LinearLayout) findViewById(R.id.llSendMsg);
        llImShow = (LinearLayout) findViewById(R.id.llImShow);
        listViewMsgSmall = (ListView) findViewById(R.id.listViewMsgSmall);
        rlSendText = findViewById(R.id.rlSendText);
        tvMsg = (TextView) findViewById(R.id.tvMsg);
        tvKfId = (TextView) findViewById(R.id.tvKfId);
        tvKfNo = (TextView) findViewById(R.id.tvKfNo);
        tvCenter = (TextView) findViewById(R.id.tvCenter);
        ivSend = (ImageView) findViewById(R.id.ivSend);
        etMsg = (EditText) findViewById(R.id.etMsg);
        viewArc = (ArcMenuView) findViewById(R.id.viewArc);
        tvSendMsg = (TextView) findViewById(R.id.tvSendMsg);
        tvTime = (TextView) findViewById(R.id.tvTime);
        llCloseMsg = findViewById(R.id.llCloseMsg);
        ivCloseVideo = (ImageView) findViewById(R.id.ivCloseVideo);
        ivSmallVideo = (ImageView) findViewById(R.id.ivSmallVideo);
        ivChangeCamera = (ImageView) findViewById(R.id.ivChangeCamera);//转换摄像头

        //设置监听器
        ivCloseVideo.setOnClickListener(this);
        ivSmallVideo.setOnClickListener(this);
        tvSendMsg.setOnClickListener(this);
        ivChangeCamera.setOnClickListener(this);
        llImShow.setOnClickListener(this);
        ivSend.setOnClickListener(this);
        llCloseMsg.setOnClickListener(this);

        // Arc menu: position 1 opens the gallery for a picture to send, position 2 sends the
        // stored location text as a chat message, and other positions do nothing.
        viewArc.setOnSubItemClickListener(new ArcMenuView.onSubItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // isShowPop keeps onPause from finishing while the picker is in front; isOpenPic
                // keeps onUserLeaveHint from opening the floating window.
                if (pos == 1) {
                    isShowPop = true;
                    isOpenPic = true;
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, StaticValues.GOTO_CHECK_PIC);
                } else if (pos == 2) {
                    // Sends only a non-empty Configure.area. The sent text is added to the local
                    // list as type 1, the same type used for the user's own typed messages.
                    if (Configure.area != null && Configure.area.length() >= 1) {
                        sendMsgText(Configure.area);
                        ImMsg imMsg = new ImMsg();
                        imMsg.setMsg(Configure.area);
                        imMsg.setType(1);
                        imMsg.setPic(false);
                        callMsgList.add(imMsg);
                        callMsgSmallAdapter.setArrayList(callMsgList);
                        callMsgSmallAdapter.notifyDataSetChanged();
                        listViewMsgSmall.setSelection(callMsgSmallAdapter.getCount() - 1);
                    } else {
                        showToastText("定位信息获取失败");
                    }
                }
            }
        });
        // Raw display size in pixels, stored in the static fields that hengPing and shuPing use
        // for their half splits.
        maxWidth = windowManager.getDefaultDisplay().getWidth();
        maxHeight = windowManager.getDefaultDisplay().getHeight();
        // Shows the starting value and then runs the first tick at once. That tick already
        // decrements, so 600 is displayed as 00:09:59 almost immediately, and the runnable reposts
        // itself every 1000 ms.
        tvTime.setText(getFormatHMS(longTime));
        timeRunable.run();
        String center = null;
        // Each getter in the chain is null-checked, so a missing service center leaves tvCenter as
        // set in the layout.
        if (userCallRespData != null && userCallRespData.getData() != null && userCallRespData.getData().getCenter() != null && userCallRespData.getData().getCenter().getServiceCenter() != null) {
            center = userCallRespData.getData().getCenter().getServiceCenter();
        }
        // Stacks the text vertically with one character per line, each followed by a newline: "AB"
        // becomes "A\nB\n".
        if (center != null && center.length() > 0) {
            char[] chars = center.toCharArray();
            String centerS = "";
            for (int i = 0; i < chars.length; i++) {
                centerS += chars[i] + "\n";
            }
            tvCenter.setText(centerS);
        }
        // Splits the service name into two labels: characters ComUtils.isNumeric rejects are
        // stacked on separate lines in tvKfId, and the accepted ones are run together in tvKfNo.
        // If isNumeric accepts only digits, "AB12" gives "A\nB" and "12".
        String serviceName = userCallRespData.getData().getServicename();
        if (serviceName != null && serviceName.length() > 0) {
            int len = serviceName.length();
            String firstStr = "";
            String secStr = "";
            // The newline is skipped only at index 0, so a name that starts with a numeric
            // character puts a leading newline before its first non-numeric one.
            for (int i = 0; i < len; i++) {
                String one = serviceName.substring(i, i + 1);
                if (!ComUtils.isNumeric(one)) {
                    if (i == 0) {
                        firstStr = one;
                    } else {
                        firstStr = firstStr + "\n" + one;
                    }
                } else {
                    secStr = secStr + one;
                }
            }
            tvKfId.setText(firstStr);
            tvKfNo.setText(secStr);
        }
        // After this branch maxHeight holds the longer display side and maxWidth the shorter. A
        // 1920x1080 landscape display ends with maxWidth 1080 and maxHeight 1920.
        if (maxHeight > maxWidth) {
            shuPing();
        } else {
            maxWidth = windowManager.getDefaultDisplay().getHeight();
            maxHeight = windowManager.getDefaultDisplay().getWidth();
            hengPing();
        }
        // The layout is applied a second time from the current configuration, and that orientation
        // wins when it disagrees with the display shape.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            hengPing();
        } else {
            shuPing();
        }
        // The adapter exists only from this point on. The arc-menu handler and onStartPop both use
        // it, and onStartPop is called after this line.
        callMsgSmallAdapter = new CallMsgAdapter(this);
        listViewMsgSmall.setAdapter(callMsgSmallAdapter);
        callMsgSmallAdapter.notifyDataSetChanged();
        // Tapping a row opens the full-screen viewer over the picture messages only, and mPos
        // turns the tapped list position into an index among pictures. With [text, pic, text,
        // pic], tapping position 3 gives two pictures and mPos 1; tapping a text row leaves mPos
        // at 0.
        listViewMsgSmall.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<PicPathBean> pathBeanList = new ArrayList<>();
                int mPos = 0;
                // The list positions match callMsgList indexes because the adapter is handed that
                // same list.
                if (callMsgList != null && callMsgList.size() > 0) {
                    for (int i = 0; i < callMsgList.size(); i++) {
                        if (callMsgList.get(i).isPic()) {
                            PicPathBean picPathBean = new PicPathBean();
                            picPathBean.setNativePath(callMsgList.get(i).getPicPath());
                            picPathBean.setWebPath(callMsgList.get(i).getThumbPath());
                            pathBeanList.add(picPathBean);
                            // Recorded after the add, so size() - 1 is the index of the picture
                            // that was just added.
                            if (i == position) {
                                mPos = pathBeanList.size() - 1;
                            }
                        }
                    }
                    isShowPop = true;
                    Intent intent = new Intent(CallingF2FServiceActivity.this, FullPicActivity.class);
                    intent.putExtra("picList", pathBeanList);
                    intent.putExtra("position", mPos);
                    startActivity(intent);
                }
            }
        });

        // A relaunch with isFinish true skips all media setup because onStartPop then tears the
        // call down and closes.
        if (!getIntent().getBooleanExtra("isFinish", false)) {
            //初始化音视频参数
            avChatParameters = new AVChatParameters();
            // The video quality starts at 1 here and is raised to 3 by timeRunable five ticks
            // after the first frame.
            avChatParameters.setInteger(AVChatParameters.KEY_VIDEO_FIXED_CROP_RATIO, 0);
            avChatParameters.setBoolean(AVChatParameters.KEY_VIDEO_ROTATE_IN_RENDING, true);
            avChatParameters.setBoolean(AVChatParameters.KEY_AUDIO_REPORT_SPEAKER, true);
            avChatParameters.setInteger(AVChatParameters.KEY_VIDEO_QUALITY, 1);
            AVChatManager.getInstance().setParameters(avChatParameters);

            //对方的视频画面
            friendRender = new AVChatSurfaceViewRenderer(CallingF2FServiceActivity.this);
            //自己的摄像头预览
            myselfRender = new AVChatSurfaceViewRenderer(CallingF2FServiceActivity.this);

            // Both branches create and register a new camera capturer in the static
            // AVChatKit.mVideoCapturer. The else branch first stops the preview an earlier
            // capturer may still be running.
            if (AVChatKit.mVideoCapturer == null) {
                AVChatKit.mVideoCapturer = AVChatVideoCapturerFactory.createCameraCapturer();
                LogSetNative.logInFile("呼叫客服setupVideoCapturer:" + AVChatManager.getInstance().setupVideoCapturer(AVChatKit.mVideoCapturer));
            } else {
                //停止摄像头采集
                AVChatManager.getInstance().stopVideoPreview();
                AVChatKit.mVideoCapturer = AVChatVideoCapturerFactory.createCameraCapturer();
                LogSetNative.logInFile("呼叫客服setupVideoCapturer:" + AVChatManager.getInstance().setupVideoCapturer(AVChatKit.mVideoCapturer));
            }
            // The local render must be set up and placed in layoutMySelf before startVideoPreview
            // so the first frames have a surface.
            AVChatManager.getInstance().setupLocalVideoRender(myselfRender, false, 1);
            addIntoLargeSizePreviewLayout(myselfRender, 0);
            AVChatManager.getInstance().startVideoPreview();
        }
        // Registering delivers any pending sticky EventCallKfId or FirstVideo at once on the main
        // thread, so friendRender and myselfRender must already exist here.
        EventBus.getDefault().register(this);

        initTextIm();

        // The agent hung up: this stops all three message observers, video and RTC, then closes
        // with end type 1.
        callHangupObserver = new Observer<AVChatCommonEvent>() {
            @Override
            public void onEvent(AVChatCommonEvent data) {
                NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(incomingMessageObserver, false);
                NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserverIm, false);
                NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(incomingMessageObserverStatus, false);
                AVChatManager.getInstance().stopVideoPreview();
                AVChatManager.getInstance().disableVideo();
                AVChatManager.getInstance().disableRtc();
                LogSetNative.logInFile("呼叫客服，通话结束,客服挂断");
                Toast.makeText(CallingF2FServiceActivity.this, "通话结束", Toast.LENGTH_LONG).show();
                Log.e("关闭", "客服挂断，通话结束");
                closeCallBack(1);
            }
        };
        AVChatManager.getInstance().observeHangUpNotification(callHangupObserver, true);

        // Lets the user drag the local preview with a finger.
        layoutMySelf.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    // Stores where the view sits relative to the finger so it keeps its grip
                    // point. Example: view x 100 and finger raw x 250 give mLocalX -150.
                    case MotionEvent.ACTION_DOWN:
                        mLocalX = layoutMySelf.getX() - event.getRawX();
                        mLocalY = layoutMySelf.getY() - event.getRawY();
                        break;
                    // New top-left = finger position + stored offset; with the offset above, a
                    // finger at raw x 400 puts the view at x 250.
                    case MotionEvent.ACTION_MOVE:
                        int nowWidth = layoutMySelf.getWidth();
                        int nowHeight = layoutMySelf.getHeight();
                        float x = event.getRawX() + mLocalX;
                        float y = event.getRawY() + mLocalY;
                        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
                        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
                        // A move that would push any edge off screen is dropped rather than
                        // clamped, so the view stays at its last valid spot.
                        if (x < 0 || y < 0 || (x + nowWidth) > screenWidth || (y + nowHeight) > screenHeight) {
                            break;
                        }
                        // A zero-duration animation sets the absolute x and y in one step.
                        layoutMySelf.animate()
                                .x(event.getRawX() + mLocalX)
                                .y(event.getRawY() + mLocalY)
                                .setDuration(0)
                                .start();
                        break;
                    // Returning false for other actions such as ACTION_UP lets those events go on
                    // to other handlers.
                    default:
                        return false;
                }
                return true;
            }
        });
        // Runs last because it needs the adapter, the observers and friendRender that the steps
        // above create.
        onStartPop();
    }

    /**
     * Sticky main-thread event carrying the agent's account. It attaches the remote render for
     * that account and puts it in layoutFriend.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(EventCallKfId eventCallKfId) {
        AVChatManager.getInstance().setupRemoteVideoRender(eventCallKfId.getKfId(), friendRender, false, 2);
        addIntoLargeSizePreviewLayout(friendRender, 1);
        // On one device brand the local render is also re-added, which moves it back into
        // layoutMySelf after the remote surface.
        if (ComUtils.getDeviceBrand().equals("OnePlus")) {
            addIntoLargeSizePreviewLayout(myselfRender, 0);
        }
    }

    private boolean isGetFirst = false;

    /**
     * Arms the quality upgrade: timeRunable counts firstVideoTime up from 0 once isGetFirst is
     * set.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(FirstVideo firstVideo) {
        isGetFirst = true;
        firstVideoTime = 0;
    }

    //将远程和本地画面添加窗口中
    private void addIntoLargeSizePreviewLayout(SurfaceView surfaceView, int type) {
        // A view that still has a parent cannot be added to another ViewGroup, so it is detached
        // first; this lets the same renderer move between layouts.
        if (surfaceView.getParent() != null) {
            ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        }
        if (type == 0) {
            layoutMySelf.addView(surfaceView);
        } else {
            layoutFriend.addView(surfaceView);
        }
        // Draws this surface above the window's other media surfaces so both video panes show.
        surfaceView.setZOrderMediaOverlay(true);
    }

    /**
     * Created during construction on the main thread, so timer ticks run on the UI thread and may
     * touch views.
     */
    private Handler mhandle = new Handler();
    /**
     * Only onDestroy sets this. A tick already queued then runs once more but does not repost
     * itself.
     */
    private boolean isPause = false;
    private long currentSecond = 0;
    /**
     * Ticks since this instance started; used only for the early-exit check in timeRunable.
     */
    private int startVideoTime = 0;

    /**
     * 将秒数转换为时分秒格式
     */
    public static String getFormatHMS(int time) {
        int second = time % 60;
        int minite = time / 60 % 60;
        return String.format("%02d:%02d:%02d", time / 3600, minite, second);
    }

    //每秒执行一次的通话倒计时
    private Runnable timeRunable = new Runnable() {
        @Override
        public void run() {
            // Five ticks after the first frame, and only while a chat id is active, the video
            // quality goes from 1 to 3. Without an active chat the counter keeps rising and the
            // check repeats on each tick.
            if (isGetFirst) {
                firstVideoTime++;
                if (firstVideoTime >= 5 && AVChatManager.getInstance().getCurrentChatId() != 0) {
                    AVChatManager.getInstance().setParameter(AVChatParameters.KEY_VIDEO_QUALITY, 3);
                    isGetFirst = false;
                    firstVideoTime = 0;
                    LogSetNative.logInFile("获取画面第一帧5秒改变画面质量");
                }
            }
            // Each tick uses one second of call time and counts one more tick since start.
            longTime--;
            startVideoTime++;
            // During ticks 1 to 4, no active chat id means the call has not connected, so the
            // activity finishes without going through closeCallBack.
            if (startVideoTime < 5 && AVChatManager.getInstance().getCurrentChatId() == 0) {
                finish();
            }
            // The timer turns red from 300 remaining seconds (five minutes) down.
            if (longTime <= 300) {
                tvTime.setTextColor(getResources().getColor(R.color.text_color_red));
            } else {
                tvTime.setTextColor(getResources().getColor(R.color.white_color));
            }
            // Toasts the whole minutes left at exactly 300, 240, 180 and 120 seconds. If a type-4
            // notification moves longTime past one of these values, that toast is skipped.
            if (longTime == 300 || longTime == 240 || longTime == 180 || longTime == 120) {
                Toast.makeText(CallingF2FServiceActivity.this, "本次通话时间还剩余" + longTime / 60 + "分钟", Toast.LENGTH_LONG).show();
            }
            // The one-minute dialog is held in a field so onDestroy can dismiss it.
            if (longTime == 60) {
                callAlertDialog = new CallTimeAlertDialog.Builder(CallingF2FServiceActivity.this);
                callAlertDialog.setCancelListener("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        callAlertDialog.dismiss();
                        callAlertDialog = null;
                    }
                });
                callAlertDialog.show();
            }
            // Below zero the label is hidden; this tick does not end the call.
            if (longTime < 0) {
                tvTime.setVisibility(View.GONE);
            } else {
                tvTime.setText(getFormatHMS(longTime));
            }
            // Reposting is the only thing that keeps the countdown going.
            if (!isPause) {
                mhandle.postDelayed(this, 1000);
            }
        }
    };
    /**
     * Connects to the floating-window service that showSmallVideo binds.
     */
    ServiceConnection mVideoServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is kept in a static field so that a later instance's onStartPop can reach
            // the service and clear it.
            CallingF2FVideoWindowService.MyBinder localBinder = (CallingF2FVideoWindowService.MyBinder) service;
            binder = localBinder;
            localBinder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
        }
    };
    /**
     * Static fields shared with other instances and classes; maxHeight is the longer screen side
     * once onCreate has run.
     */
    public static CallingF2FVideoWindowService.MyBinder binder;
    public static int maxHeight;
    public static int maxWidth;


    /**
     * Sets up and registers the three chat observers: custom notifications for agent commands,
     * received text and picture messages, and attachment status.
     */
    public void initTextIm() {

        //文字聊天在线接收
        incomingMessageObserver = new Observer<CustomNotification>() {
            @Override
            public void onEvent(CustomNotification message) {
                String content = message.getContent();
                LogSetNative.logInFile("文字聊天：" + content);
                if (content == null || content.length() == 0) {
                    return;
                }
                // Requires at least one '@'; content without it is ignored, and "@x" gives an
                // empty type that matches no branch.
                String[] contents = content.split("@");
                if (contents == null || contents.length == 0 || content.indexOf('@') < 0) {
                    return;
                }
                // The payload is everything after the first '@', so an '@' inside the JSON is
                // kept. "3@{...}" gives type "3" and payload "{...}".
                String msgContent = content.substring(contents[0].length() + 1, content.length());
                if (contents[0].equals("2")) {

                } else if (contents[0].equals("3")) {
                    CallImMsg3Bean bean = JSONObject.parseObject(msgContent, CallImMsg3Bean.class);
                    tvMsg.setText(bean.getMsgText());
                    tvMsg.setVisibility(View.VISIBLE);
                } else if (contents[0].contains("4")) {
                    CallImMsg4Bean bean = JSONObject.parseObject(msgContent, CallImMsg4Bean.class);
                    // The payload's expand value replaces the remaining seconds; it is not added
                    // to them.
                    longTime = bean.getExpand();
                }
            }
        };
        // Received text and picture messages are shown in the small chat list as type 0, apart
        // from the user's own type-1 entries.
        incomingMessageObserverIm = new Observer<List<IMMessage>>() {
            @Override
            public void onEvent(List<IMMessage> messages) {
                for (int i = 0; i < messages.size(); i++) {
                    if (messages.get(i).getMsgType() == MsgTypeEnum.image || messages.get(i).getMsgType() == MsgTypeEnum.text) {
                        LogSetNative.logInFile("文字聊天：" + messages.get(i).getContent());
                        ImMsg imMsg = new ImMsg();
                        imMsg.setType(0);
                        imMsg.setMsg(messages.get(i).getContent());
                        MsgTypeEnum msgTypeEnum = messages.get(i).getMsgType();
                        // When getValue() is 1 the entry is marked as a picture and takes its
                        // local path and URL from the ImageAttachment; when it is 0 the entry is
                        // marked as text.
                        if (msgTypeEnum.getValue() == 1) {
                            imMsg.setPic(true);
                            ImageAttachment imageAttachment = (ImageAttachment) messages.get(i).getAttachment();
                            imMsg.setPicPath(((ImageAttachment) messages.get(i).getAttachment()).getPath());
                            imMsg.setThumbPath(((ImageAttachment) messages.get(i).getAttachment()).getUrl());
                        } else if (msgTypeEnum.getValue() == 0) {
                            imMsg.setPic(false);
                        }
                        // Every received message is labelled with the service name from the call
                        // response.
                        imMsg.setName(userCallRespData.getData().getServicename());
                        callMsgList.add(imMsg);
                        callMsgSmallAdapter.setArrayList(callMsgList);
                        callMsgSmallAdapter.notifyDataSetChanged();
                        listViewMsgSmall.setSelection(callMsgSmallAdapter.getCount() - 1);
                        // A new message opens the chat panel and hides the local preview and
                        // camera button; the input row stays hidden in landscape.
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            ivSend.setVisibility(View.GONE);
                            ivChangeCamera.setVisibility(View.GONE);
                            layoutMySelf.setVisibility(View.GONE);
                            llImShow.setVisibility(View.VISIBLE);
                            rlSendText.setVisibility(View.GONE);
                        } else {
                            ivSend.setVisibility(View.GONE);
                            ivChangeCamera.setVisibility(View.GONE);
                            layoutMySelf.setVisibility(View.GONE);
                            llImShow.setVisibility(View.VISIBLE);
                            rlSendText.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        };

        // When an attachment finishes transferring, the list is redrawn so a downloaded picture
        // appears; no entry is added.
        incomingMessageObserverStatus = new Observer<IMMessage>() {
            @Override
            public void onEvent(IMMessage imMessage) {
                AttachStatusEnum attachStatusEnum = imMessage.getAttachStatus();
                if (imMessage.getAttachStatus() == AttachStatusEnum.transferred) {
                    callMsgSmallAdapter.notifyDataSetChanged();
                    listViewMsgSmall.setSelection(callMsgSmallAdapter.getCount() - 1);
                }
            }
        };
        // These registrations stay in force until the hangup observer or onDestroy removes them.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(incomingMessageObserver, true);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserverIm, true);
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(incomingMessageObserverStatus, true);
    }

    /**
     * Side-by-side split used when the configuration is landscape: the agent pane, the message
     * overlay, the center label and the local preview each take half of the longer side (maxHeight
     * / 2).
     */
    public void hengPing() {
        llVideo.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlF.getLayoutParams();
        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        // With maxHeight 1920 each pane is 960 px wide.
        layoutParams.width = maxHeight / 2;
        rlF.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) tvMsg.getLayoutParams();
        // The overlay height is the shorter side minus the status bar.
        layoutParams1.height = maxWidth - getStatusBarHeight();
        layoutParams1.width = maxHeight / 2;
        tvMsg.setLayoutParams(layoutParams1);

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) tvCenter.getLayoutParams();
        layoutParams2.height = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams2.width = maxHeight / 2;
        tvCenter.setLayoutParams(layoutParams2);

        LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) layoutMySelf.getLayoutParams();
        layoutParams4.height = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams4.width = maxHeight / 2;
        layoutMySelf.setLayoutParams(layoutParams4);

        // Copies the button's current params into new RelativeLayout params and replaces its
        // margins.
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(ivChangeCamera.getLayoutParams());
        // Places the camera switch 15 dp right of the split and 20 dp from the top.
        layoutParams3.setMargins(maxHeight / 2 + (int) ComUtils.dip2Px(this, 15), (int) ComUtils.dip2Px(this, 20), 0, 0);
        ivChangeCamera.setLayoutParams(layoutParams3);

        LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) listViewMsgSmall.getLayoutParams();
        layoutParams5.setMargins(0, 0, 0, (int) ComUtils.dip2Px(this, 15));
        listViewMsgSmall.setLayoutParams(layoutParams5);

        // In this layout the send button is hidden and the chat panel is closed.
        ivSend.setVisibility(View.GONE);
        ivChangeCamera.setVisibility(View.VISIBLE);
        layoutMySelf.setVisibility(View.VISIBLE);
        llImShow.setVisibility(View.GONE);
        rlSendText.setVisibility(View.GONE);
        LogSetNative.logInFile("呼叫客服，横屏");
    }

    /**
     * Stacked split used otherwise: the agent pane and the local preview are each half the longer
     * side tall (960 px when maxHeight is 1920), each filling the width.
     */
    public void shuPing() {
        llVideo.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlF.getLayoutParams();
        // The message overlay covers the agent pane's full width and height.
        layoutParams.height = maxHeight / 2;
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        rlF.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) layoutMySelf.getLayoutParams();
        layoutParams4.height = maxHeight / 2;
        layoutParams4.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutMySelf.setLayoutParams(layoutParams4);

        RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) tvMsg.getLayoutParams();
        layoutParams5.height = maxHeight / 2;
        layoutParams5.width = maxWidth;
        tvMsg.setLayoutParams(layoutParams5);

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) tvCenter.getLayoutParams();
        layoutParams2.height = maxHeight / 2;
        layoutParams2.width = LinearLayout.LayoutParams.MATCH_PARENT;
        tvCenter.setLayoutParams(layoutParams2);

        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) llImShow.getLayoutParams();
        layoutParams1.height = maxHeight / 2;
        layoutParams1.width = LinearLayout.LayoutParams.MATCH_PARENT;
        llImShow.setLayoutParams(layoutParams1);

        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) listViewMsgSmall.getLayoutParams();
        // The list keeps a 60 dp bottom margin here, compared with 15 dp in hengPing, leaving room
        // for the input row.
        layoutParams3.setMargins(0, 0, 0, (int) ComUtils.dip2Px(this, 60));
        listViewMsgSmall.setLayoutParams(layoutParams3);

        RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(ivChangeCamera.getLayoutParams());
        // Puts the camera switch 45 dp in from the right edge and 15 dp below the split.
        layoutParams6.setMargins(maxWidth - (int) ComUtils.dip2Px(this, 45), maxHeight / 2 + (int) ComUtils.dip2Px(this, 15), (int) ComUtils.dip2Px(this, 15), 0);
        ivChangeCamera.setLayoutParams(layoutParams6);

        // Unlike hengPing, the send button stays visible here.
        ivSend.setVisibility(View.VISIBLE);
        ivChangeCamera.setVisibility(View.VISIBLE);
        layoutMySelf.setVisibility(View.VISIBLE);
        llImShow.setVisibility(View.GONE);
        rlSendText.setVisibility(View.GONE);
        LogSetNative.logInFile("呼叫客服，竖屏");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            hengPing();
        } else {
            shuPing();
        }
    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        return super.moveTaskToBack(nonRoot);
    }

    @Override
    public void call(int status, Object... args) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            //监听返回home事件
            case KeyEvent.KEYCODE_HOME:
                return true;
            //监听返回键事件
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                return false;
        }
    }

    /**
     * Hands the call to the floating-window service and finishes. On M and later it does nothing
     * but show a toast until overlay permission is granted.
     */
    public void showSmallVideo() {
        //弹出小窗口后台接听
        LogSetNative.logInFile("呼叫客服，开启悬浮框");
        // Both branches do the same handover; the M-and-later branch only adds the permission
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(CallingF2FServiceActivity.this)) {
                Toast.makeText(CallingF2FServiceActivity.this, "请在设置中开启悬浮窗权限", Toast.LENGTH_LONG).show();
            } else {
                // Stops any window service started before, through the static intent, so only one
                // runs.
                if (intent != null) {
                    stopService(intent);
                    intent = null;
                }
                intent = new Intent(CallingF2FServiceActivity.this, CallingF2FVideoWindowService.class);
                intent.putExtra("account", Configure.callKfId);
                intent.putExtra("avChatData", avChatData);
                intent.putExtra("userCallRespData", userCallRespData);
                intent.putExtra("scene", scene);
                intent.putExtra("dial", dial);
                intent.putExtra("longTime", longTime);
                intent.putExtra("dialNum", dialNum);
                intent.putExtra("dialName", dialName);
                // The extras carry the current remaining time and chat list so the window can
                // continue from them.
                intent.putExtra("imMsgList", callMsgList);
                startService(intent);
                // The service is started and then bound, so it keeps running after this activity
                // finishes and unbinds.
                isConnected = bindService(intent, mVideoServiceConnection, BIND_AUTO_CREATE);
                // isShowPop stops onPause from finishing a second time; onPause still posts the
                // return notification.
                isShowPop = true;
                CallingF2FServiceActivity.this.finish();
            }
        } else {
            if (intent != null) {
                stopService(intent);
                intent = null;
            }
            intent = new Intent(CallingF2FServiceActivity.this, CallingF2FVideoWindowService.class);
            intent.putExtra("account", Configure.callKfId);
            intent.putExtra("avChatData", avChatData);
            intent.putExtra("userCallRespData", userCallRespData);
            intent.putExtra("scene", scene);
            intent.putExtra("dial", dial);
            intent.putExtra("longTime", longTime);
            intent.putExtra("dialNum", dialNum);
            intent.putExtra("dialName", dialName);
            intent.putExtra("imMsgList", callMsgList);
            startService(intent);
            isConnected = bindService(intent, mVideoServiceConnection, BIND_AUTO_CREATE);
            isShowPop = true;
            CallingF2FServiceActivity.this.finish();
        }
    }

    @Override
    public void onClick(View view) {
        // Explicit hangup by the user.
        if (view == ivCloseVideo) {
            closeVideo();
        } else if (view == ivSend) {
            ivSend.setVisibility(View.GONE);
            ivChangeCamera.setVisibility(View.GONE);
            layoutMySelf.setVisibility(View.GONE);
            llImShow.setVisibility(View.VISIBLE);
            rlSendText.setVisibility(View.VISIBLE);
        } else if (view == llCloseMsg) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
                ivSend.setVisibility(View.GONE);
            } else {
                ivSend.setVisibility(View.VISIBLE);
            }
            ivChangeCamera.setVisibility(View.VISIBLE);
            layoutMySelf.setVisibility(View.VISIBLE);
            llImShow.setVisibility(View.GONE);
            rlSendText.setVisibility(View.GONE);
        } else if (view == ivSmallVideo) {
            // If notification access is not allowed, or the reflection check fails, the user is
            // sent to settings and must tap again.
            if (!isNotificationEnabled(this)) {
                showToastText("请开启通知栏权限");
                onpenNotify();
                isShowPop = true;
                return;
            }
            // On M and later without overlay permission, the settings screen opens with request
            // code 10. onActivityResult does not handle that code, so the window opens only on a
            // later tap.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(CallingF2FServiceActivity.this)) {
                    showToastText("请开启悬浮窗权限");
                    Intent overIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));
                    // isShowPop is set so that onPause does not finish the call while settings are
                    // in front.
                    startActivityForResult(overIntent, 10);
                    isShowPop = true;
                } else {
                    Log.e("home", "点击悬浮窗按钮打开悬浮窗");
                    showSmallVideo();
                }
            } else {
                Log.e("home", "点击悬浮窗按钮打开悬浮窗2");
                showSmallVideo();
            }
        } else if (view == tvSendMsg) {
            // Empty input is ignored.
            if (etMsg.getText() == null || etMsg.getText().toString().equals("") || etMsg.getText().toString().length() == 0) {
                return;
            }
            sendMsgText(etMsg.getText().toString());
            ImMsg imMsg = new ImMsg();
            imMsg.setMsg(etMsg.getText().toString());
            imMsg.setType(1);
            imMsg.setPic(false);
            callMsgList.add(imMsg);
            callMsgSmallAdapter.setArrayList(callMsgList);
            callMsgSmallAdapter.notifyDataSetChanged();
            listViewMsgSmall.setSelection(callMsgSmallAdapter.getCount() - 1);
            etMsg.setText("");
        } else if (view == ivChangeCamera) {
            AVChatCameraCapturer mVideoCapturer = AVChatKit.mVideoCapturer;
            boolean hasMultipleCameras = AVChatCameraCapturer.hasMultipleCameras();
            AVChatKit.mVideoCapturer.switchCamera();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Called once at the end of onCreate. It either closes a call that ended while the floating
     * window was showing, or takes the call back from the window.
     */
    private void onStartPop() {
        isShowPop = false;
        LogSetNative.logInFile("呼叫客服，onStart");
        // The chat history is restored from the extra and may be null, which the branch below
        // handles.
        callMsgList = (ArrayList<ImMsg>) getIntent().getSerializableExtra("imMsgList");
        isFinish = getIntent().getBooleanExtra("isFinish", false);
        // An isFinish launch only tears down media, shows the end toast and closes.
        if (isFinish) {
            avChatData = (AVChatData) getIntent().getSerializableExtra("avChatData");
            userCallRespData = (UserCallRespData) getIntent().getSerializableExtra("userCallRespData");
            longTime = getIntent().getIntExtra("longTime", -1);
            scene = getIntent().getStringExtra("scene");
            dial = getIntent().getStringExtra("dial");
            dialNum = getIntent().getStringExtra("dialNum");
            dialName = getIntent().getStringExtra("dialName");
            NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(incomingMessageObserver, false);
            AVChatManager.getInstance().stopVideoPreview();
            AVChatManager.getInstance().disableVideo();
            AVChatManager.getInstance().disableRtc();
            LogSetNative.logInFile("呼叫客服，通话结束,客服挂断");
            Toast.makeText(CallingF2FServiceActivity.this, "通话结束", Toast.LENGTH_LONG).show();
            Log.e("关闭", "小窗口，客服挂断，通话结束");
            // closeType lets only the first isFinish launch open the evaluation screen; later ones
            // just finish.
            if (closeType == 0) {
                closeType = 1;
                closeCallBack(0);
            } else {
                finish();
            }
        } else {
            // The list is shown only when the extra carried one; otherwise a new empty list is
            // started.
            if (callMsgList == null) {
                callMsgList = new ArrayList<>();
            } else {
                callMsgSmallAdapter.setArrayList(callMsgList);
                callMsgSmallAdapter.notifyDataSetChanged();
                listViewMsgSmall.setSelection(callMsgSmallAdapter.getCount() - 1);
            }
            isConnected = false;
            // Clears the floating window through the stored binder and unbinds. The exception is
            // swallowed because unbindService throws when this instance never bound.
            if (binder != null && binder.getService() != null) {
                binder.getService().clear();
                // Any exception from unbindService is ignored so that stopping the service below
                // still runs.
                try {
                    unbindService(mVideoServiceConnection);
                } catch (Exception e) {
                }
            }
            // Either branch stops the window service: stopService with an explicit class intent
            // stops it whether or not this instance started it.
            if (intent != null) {
                stopService(intent);
                intent = null;
            } else {
                // The else branch builds a fresh explicit intent to the service class so
                // stopService still has a target when the static intent is null.
                intent = new Intent(CallingF2FServiceActivity.this, CallingF2FVideoWindowService.class);
                stopService(intent);
                intent = null;
            }
            // Requires the agent account set in Configure; closeCallBack clears it to null.
            if (Configure.callKfId != null) {
                // Clearing the agent's remote render and emptying layoutFriend first lets
                // friendRender be attached again without a stale surface.
                AVChatManager.getInstance().setupRemoteVideoRender(Configure.callKfId, null, false, 2);
                layoutFriend.removeAllViews();
                AVChatManager.getInstance().setupRemoteVideoRender(Configure.callKfId, friendRender, false, 2);
                addIntoLargeSizePreviewLayout(friendRender, 1);
                if (ComUtils.getDeviceBrand().equals("OnePlus")) {
                    addIntoLargeSizePreviewLayout(myselfRender, 0);
                }
            }
        }
        // Coming back from the window restarts the five-tick count before quality is raised.
        if (getIntent().getBooleanExtra("isFromWindow", false)) {
            isGetFirst = true;
            firstVideoTime = 0;
        }
    }

    /**
     * User-side hangup: stops local video, shows loading and asks the server to end the chat. On
     * success it closes with end type 0, and on failure or exception with type 2.
     */
    public void closeVideo() {
        MobclickAgent.onEvent(CallingF2FServiceActivity.this, "u_call_hangup");
        // Only the custom-notification observer is removed here; the other two stay registered
        // until onDestroy.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(incomingMessageObserver, false);
        AVChatManager.getInstance().disableVideo();
        AVChatManager.getInstance().stopVideoPreview();
        CallingF2FServiceActivity.this.showLoading();
        // The chat id comes from the avChatData extra, so it must be present.
        AVChatManager.getInstance().hangUp2(avChatData.getChatId(), new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                CallingF2FServiceActivity.this.closeLoading();
                AVChatManager.getInstance().stopVideoPreview();
                AVChatManager.getInstance().disableVideo();
                AVChatManager.getInstance().disableRtc();
                LogSetNative.logInFile("呼叫客服，通话结束,hanup挂断");
                Toast.makeText(CallingF2FServiceActivity.this, "通话结束", Toast.LENGTH_LONG).show();
                Log.e("关闭", "hanup挂断，通话结束");
                closeCallBack(0);
            }

            @Override
            public void onFailed(int code) {
                // If the activity's own intent no longer resolves to an activity, the callback
                // returns without closing.
                if (getIntent().resolveActivity(getPackageManager()) == null) {
                    return;
                }
                CallingF2FServiceActivity.this.closeLoading();
                AVChatManager.getInstance().stopVideoPreview();
                AVChatManager.getInstance().disableVideo();
                AVChatManager.getInstance().disableRtc();
                LogSetNative.logInFile("呼叫客服，通话结束" + code);
                Toast.makeText(CallingF2FServiceActivity.this, "通话结束" + code, Toast.LENGTH_LONG).show();
                Log.e("关闭", "hanup挂断，通话结束");
                // Failure still runs the full close, so the user reaches the evaluation screen
                // either way.
                closeCallBack(2);
            }

            @Override
            public void onException(Throwable throwable) {
                if (getIntent().resolveActivity(getPackageManager()) == null) {
                    return;
                }
                CallingF2FServiceActivity.this.closeLoading();
                AVChatManager.getInstance().stopVideoPreview();
                AVChatManager.getInstance().disableVideo();
                AVChatManager.getInstance().disableRtc();
                LogSetNative.logInFile("呼叫客服，通话结束" + throwable.getMessage());
                Toast.makeText(CallingF2FServiceActivity.this, "通话结束", Toast.LENGTH_LONG).show();
                Log.e("关闭", "hanup挂断，通话结束");
                closeCallBack(2);
            }
        });
        // Runs right after the request is issued, before any callback arrives.
        AVChatManager.getInstance().disableRtc();
    }

    private long startTime;

    /**
     * Ends the call screen and opens EvaluateActivity with the call times and record id. endType
     * is used only in the log: 0 for user hangup or isFinish, 1 for agent hangup, 2 for a failed
     * hangup.
     */
    private void closeCallBack(int endType) {
        NotificationManager systemService = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The return notification is cancelled on every call, even one that returns early at the
        // guard below.
        systemService.cancel(StaticValues.F2F_SHOW_NOTICE);
        // Guard so that two end paths firing together open the evaluation screen only once.
        if (isClose) {
            return;
        }
        Log.e("home", "关闭挂断");
        Configure.callKfId = null;
        // Stops onPause from reposting the notification when finish() below pauses the activity.
        isFinishPause = true;
        AVChatManager.getInstance().stopPlayCapturedAudio();
        // Clearing the static capturer makes the next call's onCreate create a new one.
        AVChatKit.mVideoCapturer = null;
        isClose = true;
        Log.e("关闭", "closeCallBack:" + endType);
        // FLAG_ACTIVITY_NEW_TASK starts the evaluation screen in its own task.
        Intent intent = new Intent(CallingF2FServiceActivity.this, EvaluateActivity.class);
        intent.putExtra("userNick", userCallRespData.getData().getServicename());
        intent.putExtra("recordId", userCallRespData.getData().getRecord());
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", System.currentTimeMillis());
        intent.putExtra("callStatus", scene);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    private boolean isClose = false;

    /**
     * Called when the user leaves by their own action, such as pressing Home; the call moves to
     * the floating window unless it is closing or the gallery is open.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        Log.e("home", "home键打开悬浮窗");
        if (!isClose && !isOpenPic) {
            showSmallVideo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AVChatManager.getInstance().observeHangUpNotification(callHangupObserver, false);
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(incomingMessageObserver, false);
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserverIm, false);
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(incomingMessageObserverStatus, false);
        Log.e("关闭", "onDestroy");
        // Stops timeRunable from reposting after its next tick.
        isPause = true;
        LogSetNative.logInFile("呼叫客服回调，直播结束onDestroy");
        // Removes all sticky EventBus events, not only this class's, so the next instance does not
        // receive this call's agent id or first-frame event.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // dismissed here.
        if (callAlertDialog != null) {
            callAlertDialog.dismiss();
            callAlertDialog = null;
        }
        finish();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onPause() {
        super.onPause();
        Log.e("关闭", "onPause");
        // Saved on every pause, including the final one during closeCallBack.
        Configure.imMsgsList = callMsgList;
        if (isFinishPause) {
            return;
        }
        // The remaining time as of now, so a relaunch subtracts only the time spent away.
        Configure.longTime = longTime;
        Configure.startF2fTime = System.currentTimeMillis();
        isConnected = true;
        // The relaunch intent has the same keys as the original launch, so onCreate reads it the
        // same way and deducts the time spent away.
        Intent intent = new Intent(CallingF2FServiceActivity.this, CallingF2FServiceActivity.class);
        intent.putExtra("isFinish", false);
        intent.putExtra("avChatData", avChatData);
        intent.putExtra("userCallRespData", userCallRespData);
        intent.putExtra("scene", scene);
        intent.putExtra("dial", dial);
        intent.putExtra("longTime", longTime);
        intent.putExtra("dialNum", dialNum);
        intent.putExtra("dialName", dialName);
        intent.putExtra("imMsgList", callMsgList);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT replaces the extras of an earlier pending
        // intent, so the notification always holds the latest state.
        PendingIntent sender = PendingIntent.getActivity(CallingF2FServiceActivity.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        String channelId = this.getApplicationContext().getPackageName();
        NotificationManager manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is the package name; creating a channel that already exists again is
            // allowed, so repeated pauses are fine.
            manager.createNotificationChannel(new NotificationChannel(channelId, "name", NotificationManager.IMPORTANCE_LOW));
            Notification.Builder builder = new Notification.Builder(this.getApplicationContext())
                    .setPriority(Notification.PRIORITY_MAX)
                    .setChannelId(channelId)
                    .setAutoCancel(true)
                    .setContentTitle("正在呼叫")
                    .setContentText("点击返回视频")
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setAutoCancel(true)
                    .setContentIntent(sender)
                    .setOngoing(true)
                    .setSmallIcon(R.mipmap.ic_launcher);
            notification = builder.build();
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this.getApplicationContext())
                    .setPriority(Notification.PRIORITY_MAX)
                    .setContentTitle("正在呼叫")
                    .setContentText("点击返回视频")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setAutoCancel(true)
                    .setAutoCancel(true)
                    .setContentIntent(sender)
                    .setOngoing(true)
                    .setOngoing(true);
            notification = builder.build();
        }
        // The fixed id lets onResume and closeCallBack cancel this notification.
        manager.notify(StaticValues.F2F_SHOW_NOTICE, notification);
        // Finishing here means leaving through Home or another task ends this instance; the
        // notification brings the call back.
        if (!isShowPop) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("关闭", "onResume");
        isOpenPic = false;
        NotificationManager systemService = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        systemService.cancel(StaticValues.F2F_SHOW_NOTICE);
    }

    /**
     * Ticks counted since the first frame, used by timeRunable's quality upgrade.
     */
    private int firstVideoTime = 0;

    @SuppressLint("NewApi")
    public static boolean isNotificationEnabled(Context context) {

        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            // The lookup needs a method taking (int, int, String) plus the static op-code field.
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

            // The field is static, so the object argument to get is ignored.
            int value = (int) opPostNotificationValue.get(Integer.class);
            // Only MODE_ALLOWED counts as enabled.
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Any of the caught reflection failures also yields false, which sends the user to
        // settings.
        return false;

    }

    public void onpenNotify() {
        // Every Android version satisfies SDK_INT >= 1, so this always opens the general settings
        // screen.
        if (Build.VERSION.SDK_INT >= 1) {
            Intent localIntent = new Intent(Settings.ACTION_SETTINGS);
            startActivity(localIntent);
        } else if (Build.VERSION.SDK_INT >= 21) {
            Intent localIntent = new Intent(Settings.ACTION_SETTINGS);
            startActivity(localIntent);
        }
    }

    /**
     * Sends a picture to the agent: downsizes it with getImage, saves it as a PNG under external
     * storage, then sends it as a P2P image message. If decoding fails nothing is sent, although
     * onActivityResult still adds the entry to the local list.
     */
    private void sendMsgPic(String path) {
        String account = Configure.callKfId;
        SessionTypeEnum sessionType = SessionTypeEnum.P2P;
        Bitmap image = getImage(path);
        // A file that BitmapFactory cannot decode stops the send here.
        if (image == null) {
            return;
        }
        try {
            // Names files by millisecond timestamp in /voh/pic, so each send writes a new file.
            String resPath = Environment.getExternalStorageDirectory() + "/voh/pic";
            String resName = System.currentTimeMillis() + ".png";
            File file = new File(resPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // 首先保存图片
            File f = new File(resPath, resName);
            FileOutputStream fos = null;
            fos = new FileOutputStream(f);
            // PNG is lossless, so the quality argument 100 has no effect.
            image.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            // The message is built from the saved file, so the file must be flushed and closed
            // first.
            IMMessage message = MessageBuilder.createImageMessage(
                    account, sessionType, f, f.getName());
            NIMClient.getService(MsgService.class).sendMessage(message, false);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty string gives zero pieces and sends nothing. Each piece is sent separately to
     * Configure.callKfId, and results are only logged.
     */
    private void sendMsgText(String str) {
        int length = str.length();
        int maxPieceLength = 500;
        // Text is sent in pieces of at most 500 characters, each as its own message. For example,
        // 1200 characters yields 3 pieces: [0,500), [500,1000) and [1000,1200).
        int pieceCount = (length + maxPieceLength - 1) / maxPieceLength;
        for (int i = 0; i < pieceCount; i++) {
            // Only the last piece ends at str.length(); the 1200-character example's last piece is
            // 200 characters long.
            if (i == pieceCount - 1) {
                String sendMsg = str.substring(i * maxPieceLength, str.length());
                String account = Configure.callKfId;
                SessionTypeEnum sessionType = SessionTypeEnum.P2P;
                IMMessage message = MessageBuilder.createTextMessage(account, sessionType, sendMsg);
                // sendMsg is captured by the callbacks so every log line names the piece it
                // belongs to.
                NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        LogSetNative.logInFile("呼叫客服发送文字成功：" + sendMsg);
                    }

                    @Override
                    public void onFailed(int code) {
                        LogSetNative.logInFile("呼叫客服发送文字失败：" + code + "," + sendMsg);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        LogSetNative.logInFile("呼叫客服发送文字失败：" + exception.getMessage() + "," + sendMsg);
                    }
                });
            } else {
                // Full pieces end at the next multiple of 500.
                String sendMsg = str.substring(i * maxPieceLength, (i + 1) * maxPieceLength);
                String account = Configure.callKfId;
                SessionTypeEnum sessionType = SessionTypeEnum.P2P;
                IMMessage message = MessageBuilder.createTextMessage(account, sessionType, sendMsg);
                NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        LogSetNative.logInFile("呼叫客服发送文字成功：" + sendMsg);
                    }

                    @Override
                    public void onFailed(int code) {
                        LogSetNative.logInFile("呼叫客服发送文字失败：" + code + "," + sendMsg);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        LogSetNative.logInFile("呼叫客服发送文字失败：" + exception.getMessage() + "," + sendMsg);
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, including the overlay-permission code 10, are not handled here.
        if (requestCode == StaticValues.GOTO_CHECK_PIC) {
            if (data != null && data.getData() != null) {
                String path = FileUtil.getFilePathByUri(CallingF2FServiceActivity.this, data.getData());
                if (!TextUtils.isEmpty(path)) {
                    sendMsgPic(path);
                    ImMsg imMsg = new ImMsg();
                    // The entry also takes whatever text is in the input field right now.
                    imMsg.setMsg(etMsg.getText().toString());
                    imMsg.setType(1);
                    imMsg.setPicPath(path);
                    imMsg.setPic(true);
                    callMsgList.add(imMsg);
                    callMsgSmallAdapter.setArrayList(callMsgList);
                    callMsgSmallAdapter.notifyDataSetChanged();
                    listViewMsgSmall.setSelection(callMsgSmallAdapter.getCount() - 1);
                } else {
                    showToastText("照片选择出错");
                }
            }
        }
    }

    /**
     * Decodes a picture whose longer side is larger than 720 px, scaled so that side becomes 720
     * px; smaller pictures are decoded again at full size. The local maxWidth and maxHeight hide
     * the static screen-size fields, which stay untouched.
     */
    private Bitmap getImage(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        int maxWidth;
        int maxHeight;
        // The longer side decides the target; a square picture takes the width branch.
        if (height > width) {
            // A picture that already fits is decoded again at full size and returned.
            if (bitmap.getHeight() <= 720) {
                return BitmapFactory.decodeFile(path);
            } else {
                maxHeight = 720;
                // Keeps the aspect ratio with integer math: a 1440x2880 picture gives maxHeight
                // 720 and maxWidth 1440 * 720 / 2880 = 360.
                maxWidth = bitmap.getWidth() * maxHeight / bitmap.getHeight();
            }
        } else {
            if (bitmap.getWidth() <= 720) {
                return BitmapFactory.decodeFile(path);
            } else {
                maxWidth = 720;
                maxHeight = bitmap.getHeight() * maxWidth / bitmap.getWidth();
            }
        }
        // A bounds-only decode reads the real dimensions without allocating pixels.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true; // 只读取图片尺寸
        BitmapFactory.decodeFile(path, opts);
        // 计算图片缩放比例
        opts.inJustDecodeBounds = false;
        // Integer ratios of real size to target size: 1440/360 = 4 and 2880/720 = 4.
        int widthRatio = opts.outWidth / maxWidth;
        int heightRatio = opts.outHeight / maxHeight;
        // Takes the smaller ratio so the sampled bitmap stays at least as large as the target; a
        // ratio of 0 falls back to 1.
        int sampleSize = Math.min(widthRatio, heightRatio);
        opts.inSampleSize = sampleSize > 0 ? sampleSize : 1;
        Bitmap bitmap2 = BitmapFactory.decodeFile(path, opts);
        // Scales and center-crops to exactly maxWidth x maxHeight; OPTIONS_RECYCLE_INPUT recycles
        // bitmap2 once the result is made.
        return ThumbnailUtils.extractThumbnail(bitmap2, maxWidth, maxHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
}
