/*
 * Shows an incoming audio-video call that wakes the screen, rings and vibrates until the user
 * rejects or accepts it. onCreate reads the call details from intent extras, registers with
 * EventBus and runs initData, which removes the floating call view and starts the vibrator and
 * media player kept as static fields on VOHApplication. Either button stops that ringing, then
 * passes avChatData's chat id to hangUp2 or accept2. A successful accept stores the call in
 * Configure and opens CallingF2FServiceActivity. A sticky CallHangUpBean event closes the screen,
 * and onDestroy stops the ringing again and clears sticky events.
 */
package com.talvovo.dy.view.activity.call;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoCapturerFactory;
import com.talvovo.dy.R;
import com.talvovo.dy.VOHApplication;
import com.talvovo.dy.bean.resp.UserCallRespData;
import com.talvovo.dy.bean.vo.CallHangUpBean;
import com.talvovo.dy.bean.vo.UserCallBean;
import com.talvovo.dy.common.Configure;
import com.talvovo.dy.util.ComUtils;
import com.talvovo.dy.util.avchat.AVChatKit;
import com.talvovo.dy.view.activity.BaseActivity2;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CallAnswerActivity extends BaseActivity2 {

    private View llHangUp;
    private View llAccept;
    private TextView tvName;

    /**
     * Holds the chat id that hangUp2 and accept2 act on, and is forwarded to the calling screen
     * when accept succeeds.
     */
    private AVChatData avChatData;

    private int callType;
    /**
     * Copied as a string into the UserCallBean handed to the calling screen.
     */
    private int record;
    /**
     * Falls back to -1 when the extra is absent and is passed on unchanged as the calling screen's
     * "longTime" extra.
     */
    private int longTime;

    private String scene;
    private String version;
    /**
     * Shown as the caller's name and also set as servicename on the bean forwarded after
     * accepting.
     */
    private String service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //唤醒锁屏和点亮屏幕
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_call_answer);
        avChatData = (AVChatData) getIntent().getSerializableExtra("avChatData");
        callType = getIntent().getIntExtra("callType", 0);
        record = getIntent().getIntExtra("record", 0);
        longTime = getIntent().getIntExtra("longTime", -1);
        scene = getIntent().getStringExtra("scene");
        version = getIntent().getStringExtra("version");
        service = getIntent().getStringExtra("service");

        // With a sticky subscriber, registering delivers any CallHangUpBean already posted, so a
        // call that ended before this screen opened closes it right away.
        EventBus.getDefault().register(this);

        AVChatKit.wakeUpAndUnlock(this);

        findViews();
        // initData runs after findViews because it writes to tvName.
        initData();
    }

    private void findViews() {
        llHangUp = findViewById(R.id.llHangUp);
        llAccept = findViewById(R.id.llAccept);
        tvName = (TextView) findViewById(R.id.tvName);

        llHangUp.setOnClickListener(this);
        llAccept.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ringing stops before the hang-up request is sent; each of the three callbacks finishes
        // the screen, and onFailed adds its code to the toast.
        if (v == llHangUp) {
            VOHApplication.isKfCalling = false;
            if (VOHApplication.vibrator != null) {
                VOHApplication.vibrator.cancel();
                VOHApplication.vibrator = null;
            }
            if (VOHApplication.mMediaPlayer != null) {
                VOHApplication.mMediaPlayer.stop();
                VOHApplication.mMediaPlayer = null;
            }
            AVChatManager.getInstance().hangUp2(avChatData.getChatId(), new AVChatCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    showToastText("通话已拒绝");
                    finish();
                }

                @Override
                public void onFailed(int i) {
                    showToastText("通话已拒绝:" + i);
                    finish();
                }

                @Override
                public void onException(Throwable throwable) {
                    showToastText("通话已拒绝:error");
                    finish();
                }
            });
        } else if (v == llAccept) {
            VOHApplication.isKfCalling = false;
            if (VOHApplication.vibrator != null) {
                VOHApplication.vibrator.cancel();
                VOHApplication.vibrator = null;
            }
            if (VOHApplication.mMediaPlayer != null) {
                VOHApplication.mMediaPlayer.stop();
                VOHApplication.mMediaPlayer = null;
            }
            // If RTC cannot be enabled the screen closes without calling accept2, so no video
            // setup happens.
            if (!AVChatManager.getInstance().enableRtc()) {
                showToastText("视频通话启动失败");
                finish();
                return;
            }
            // The camera capturer is cached on AVChatKit, so it is created and set up only on the
            // first accept and reused afterwards.
            if (AVChatKit.mVideoCapturer == null) {
                AVChatKit.mVideoCapturer = AVChatVideoCapturerFactory.createCameraCapturer();
                AVChatManager.getInstance().setupVideoCapturer(AVChatKit.mVideoCapturer);
            }
            AVChatManager.getInstance().enableVideo();
            AVChatManager.getInstance().accept2(avChatData.getChatId(), new AVChatCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    // The call and its start time also go into static Configure fields, and the
                    // UserCallRespData is built here from record and service alone.
                    Configure.avChatData = avChatData;
                    Configure.startF2fTime = System.currentTimeMillis();
                    Intent intent = new Intent(CallAnswerActivity.this, CallingF2FServiceActivity.class);
                    intent.putExtra("avChatData", Configure.avChatData);
                    UserCallBean data = new UserCallBean();
                    data.setRecord("" + record);
                    data.setServicename(service);
                    UserCallRespData userCallRespData = new UserCallRespData();
                    userCallRespData.setData(data);
                    Configure.userCallRespData = userCallRespData;
                    intent.putExtra("userCallRespData", userCallRespData);
                    intent.putExtra("scene", scene);
                    intent.putExtra("dial", "0");
                    intent.putExtra("longTime", longTime);
                    intent.putExtra("dialNum", "0");
                    intent.putExtra("dialName", "0");
                    // NEW_TASK plus REORDER_TO_FRONT brings an existing CallingF2FServiceActivity
                    // in the task to the front instead of stacking a new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                    finish();
                }

                @Override
                public void onFailed(int i) {
                    // A code of -1 gets one message and any other code gets the other; both paths
                    // then undo the RTC and video setup.
                    if (i == -1) {
                        showToastText("本地音视频启动失败");
                    }else {
                        showToastText("建立连接失败");
                    }
                    handleAcceptFailed();
                }

                @Override
                public void onException(Throwable throwable) {
                    showToastText("视频接听失败");
                    handleAcceptFailed();
                }
            });
        }
    }

    /**
     * Any CallHangUpBean closes the screen, whatever its contents; MAIN delivery lets finish run
     * on the UI thread.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void onEvent(CallHangUpBean event){
        Log.e("被叫电话", "接听页面接收时间：" + ComUtils.getDateTimeFromMillisecond(System.currentTimeMillis()));
        finish();
    }

    @Override
    public void call(int key, Object... args) {

    }

    /**
     * HOME and BACK are consumed so the screen can only be left through the two buttons or a
     * hang-up event; other keys return false without reaching super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
                return true;
            case KeyEvent.KEYCODE_BACK:
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Undoes enableVideo and enableRtc from the accept path, in reverse order, before closing.
     */
    private void handleAcceptFailed() {
        AVChatManager.getInstance().disableVideo();
        AVChatManager.getInstance().disableRtc();
        finish();
    }

    public void initData() {
        tvName.setText(service);
        // The floating popCallUser view is removed only when both its window manager and view are
        // set, and both statics are then cleared.
        if (VOHApplication.popCallUserWindowManager != null && VOHApplication.popCallUserFloatView != null) {
            VOHApplication.popCallUserWindowManager.removeView(VOHApplication.popCallUserFloatView);
            VOHApplication.popCallUserFloatView = null;
            VOHApplication.popCallUserWindowManager = null;
        }

        // Because the vibrator and player are shared statics, any alert still running from an
        // earlier call is stopped before new ones are created.
        if (VOHApplication.vibrator != null) {
            VOHApplication.vibrator.cancel();
            VOHApplication.vibrator = null;
        }
        if (VOHApplication.mMediaPlayer != null) {
            VOHApplication.mMediaPlayer.stop();
            VOHApplication.mMediaPlayer = null;
        }
        //获取系统震动服务  
        VOHApplication.vibrator = (Vibrator) VOHApplication.getInstance().getSystemService(VOHApplication.getInstance().VIBRATOR_SERVICE);
        //震动，参数是：震动数组，是指第一个参数是等待多久震动，
        // 然后震动多久，第二个参数是重复起始下标，-1不重复，0一直震动
        //以下揭示震动和等待的交替进行。  
        long[] pattern = {1000, 1000, 2000, 50};
        // With repeat index 0 the whole array loops: wait 1000 ms, vibrate 1000 ms, wait 2000 ms,
        // vibrate 50 ms, then back to the first wait.
        VOHApplication.vibrator.vibrate(pattern, 0);    //一直循环上面的ms震动  

        Uri ringtoneUri = getSystemDefultRingtoneUri();
        // No ringtone is played when the system has no default ringtone URI.
        if (ringtoneUri != null && !ringtoneUri.equals("")) {
            VOHApplication.mMediaPlayer = MediaPlayer.create(VOHApplication.getInstance(), ringtoneUri);
            // If the player cannot be created the method returns, leaving the vibration running on
            // its own.
            if (VOHApplication.mMediaPlayer == null)
                return;
            VOHApplication.mMediaPlayer.setLooping(true);
            try {
                VOHApplication.mMediaPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            VOHApplication.mMediaPlayer.start();
        }
    }

    /**
     * removeAllStickyEvents clears every sticky event on the default bus, not just CallHangUpBean,
     * so a later instance is not closed by a stale one; ringing is stopped here too because the
     * event path finishes without doing so.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        if (VOHApplication.vibrator != null) {
            VOHApplication.vibrator.cancel();
            VOHApplication.vibrator = null;
        }
        if (VOHApplication.mMediaPlayer != null) {
            VOHApplication.mMediaPlayer.stop();
            VOHApplication.mMediaPlayer = null;
        }
    }

    /**
     * Reads the user's default ringtone setting, which can be null when none is set.
     */
    private Uri getSystemDefultRingtoneUri() {
        // 获取来电铃声的URI
        return RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE);
    }
}
