/*
 * Reacts to incoming audio/video calls from AVChatManager by copying the call's JSON extra into
 * static fields and opening CallAnswerActivity with the same values as intent extras. init
 * registers the three observers and remove unregisters them, and isInit records which of the two
 * ran last. The incoming-call observer sets VOHApplication.isKfCalling and the hang-up observer
 * clears it, so a hang-up during ringing is announced once through a sticky CallHangUpBean. The
 * observer for the call's state turns two of its callbacks into EventBus events for any
 * subscribers.
 */
package com.talvovo.dy.util.avchat;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatCameraCapturer;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.talvovo.dy.VOHApplication;
import com.talvovo.dy.bean.vo.CallHangUpBean;
import com.talvovo.dy.bean.vo.EventCallKfId;
import com.talvovo.dy.bean.vo.FirstVideo;
import com.talvovo.dy.common.Configure;
import com.talvovo.dy.module.SimpleAVChatStateObserver;
import com.talvovo.dy.util.log.LogSetNative;
import com.talvovo.dy.view.activity.call.CallAnswerActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 音视频通话：云信登录后注册来电、挂断和通话状态监听，退出登录前注销
 */
public class AVChatKit {

    /**
     * Set true by init and false by remove; nothing in this class reads it.
     */
    public static boolean isInit = false;
    /* 共用的摄像头，通话结束时置空 */
    public static AVChatCameraCapturer mVideoCapturer;

    /* 客服来电信息，来自来电的扩展消息 */
    public static AVChatData kfCallId;
    /**
     * callType, record, scene, version and service are overwritten by every incoming call,
     * including one that opens no new page, so they always describe the latest notification.
     */
    public static int callType;
    public static int record;
    /**
     * -1 means the extra had no longTime key; any value that is present, 0 included, is kept as
     * sent.
     */
    public static int longTime = -1;
    public static String scene;
    public static String version;
    public static String service;
    /* 来电的记录id，和已打开接听页面的记录id */
    public static int recordId;
    public static int recordIdNow;

    /**
     * Runs for each incoming call notification, but only while the registration made in init is in
     * place.
     */
    private static Observer<AVChatData> inComingCallObserver = new Observer<AVChatData>() {
        @Override
        public void onEvent(AVChatData data) {
            // fastjson's getIntValue returns 0 for a missing key and getString returns null, so
            // absent fields read below as 0 or null.
            JSONObject extra = JSONObject.parseObject(data.getExtra());
            kfCallId = data;
            callType = extra.getIntValue("callType");
            record = extra.getIntValue("record");
            longTime = extra.containsKey("longTime") ? extra.getIntValue("longTime") : -1;
            scene = extra.getString("scene");
            version = extra.getString("version");
            service = extra.getString("service");
            // The record value also serves as the id that stops a second answer page from opening
            // for the same call.
            recordId = record;
            LogSetNative.logInFile("客服来电record:" + record);
            // Set before the duplicate check, so a repeated notification still marks a call as
            // ringing for the hang-up observer.
            VOHApplication.isKfCalling = true;
            // A notification whose record id is already shown opens nothing, e.g. record 12
            // arriving twice in a row opens the page once. Because recordIdNow starts at 0, a call
            // whose extra has no record key opens no page until some other record has been shown.
            if (recordId == recordIdNow) {
                return;
            }
            recordIdNow = recordId;
            // Drops a hang-up left sticky from an earlier call, so a subscriber that registers for
            // this call does not receive it at once.
            EventBus.getDefault().removeStickyEvent(CallHangUpBean.class);
            Intent it = new Intent(VOHApplication.getInstance(), CallAnswerActivity.class);
            it.putExtra("avChatData", kfCallId);
            it.putExtra("callType", callType);
            it.putExtra("record", record);
            it.putExtra("scene", scene);
            it.putExtra("version", version);
            it.putExtra("longTime", longTime);
            it.putExtra("service", service);
            // NEW_TASK is required because the activity is started from the application context
            // rather than an activity; REORDER_TO_FRONT brings an existing instance forward
            // instead of stacking another.
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            VOHApplication.getInstance().startActivity(it);
        }
    };

    /* 响铃中对方挂断，关闭接听页面 */
    private static Observer<AVChatCommonEvent> hangUpObserver = new Observer<AVChatCommonEvent>() {
        @Override
        public void onEvent(AVChatCommonEvent event) {
            // Only the first hang-up while a call is ringing posts; the flag is cleared first, so
            // later notifications for the same call post nothing.
            if (VOHApplication.isKfCalling) {
                VOHApplication.isKfCalling = false;
                // Posted sticky so a subscriber that registers after the hang-up still receives
                // it.
                EventBus.getDefault().postSticky(new CallHangUpBean());
            }
        }
    };

    /**
     * Only the joined-user and first-frame callbacks are overridden; every other state callback
     * keeps the base class behaviour.
     */
    private static SimpleAVChatStateObserver stateObserver = new SimpleAVChatStateObserver() {
        @Override
        public void onUserJoined(String account) {
            // The joined account is stored in Configure.callKfId for later reads and also posted
            // as a plain, non-sticky event, which reaches only subscribers already registered.
            Configure.callKfId = account;
            EventCallKfId eventCallKfId = new EventCallKfId();
            eventCallKfId.setKfId(account);
            EventBus.getDefault().post(eventCallKfId);
        }

        @Override
        public void onFirstVideoFrameAvailable(String account) {
            // Sticky so a video page that subscribes after the first frame arrived still learns of
            // it; the event stays until it is removed.
            EventBus.getDefault().postSticky(new FirstVideo());
        }
    };

    /**
     * Passing true registers each observer with the SDK.
     */
    public static void init() {
        AVChatManager.getInstance().observeIncomingCall(inComingCallObserver, true);
        AVChatManager.getInstance().observeHangUpNotification(hangUpObserver, true);
        AVChatManager.getInstance().observeAVChatState(stateObserver, true);
        isInit = true;
    }

    /**
     * The same three observers with false, which unregisters them; after this no incoming call
     * opens the answer page.
     */
    public static void remove() {
        AVChatManager.getInstance().observeIncomingCall(inComingCallObserver, false);
        AVChatManager.getInstance().observeHangUpNotification(hangUpObserver, false);
        AVChatManager.getInstance().observeAVChatState(stateObserver, false);
        isInit = false;
    }

    /**
     * 点亮屏幕并解除锁屏
     */
    public static void wakeUpAndUnlock(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken instead of only keeping
        // an already lit screen on.
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "dy:wakeUp");
        // The timeout releases the lock by itself after 10,000 ms, so no release call is needed.
        wakeLock.acquire(10 * 1000);
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // Requires the DISABLE_KEYGUARD permission.
        km.newKeyguardLock("unLock").disableKeyguard();
    }
}
