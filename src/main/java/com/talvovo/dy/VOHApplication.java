/*
 * Sets up process-wide services when the app starts and holds state that the rest of the app
 * reaches through getInstance() or the public static fields. onCreate first stores the instance
 * and installs the crash handler, then starts logging, Fresco and the NIM client. Activities join
 * the list with postActivity and leave it with removeActivity. finishAll and finishAll2 close them
 * in bulk from that same list.
 */
package com.talvovo.dy;

import android.app.Activity;
import android.app.Application;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.netease.nimlib.sdk.NIMClient;
import com.talvovo.dy.model.LogModel;
import com.talvovo.dy.util.log.MyCrashHandler;
import com.talvovo.dy.view.activity.MainActivity2;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局Application：初始化图片库、云信SDK、崩溃日志，保存打开的Activity列表和来电响铃状态
 */
public class VOHApplication extends Application {

    /**
     * Null until onCreate runs, so getInstance() called before the application is created returns
     * null.
     */
    private static VOHApplication instance;

    /* 客服来电：响铃、震动和悬浮窗，CallAnswerActivity 结束时清空 */
    public static boolean isKfCalling = false;
    public static MediaPlayer mMediaPlayer;
    public static Vibrator vibrator;
    public static WindowManager popCallUserWindowManager;
    public static View popCallUserFloatView;

    /**
     * Kept in registration order; an activity posted twice appears twice, and remove() drops only
     * its first occurrence.
     */
    private List<Activity> activityList = new ArrayList<>();

    public static VOHApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Installed before the other initialisers so that an exception they throw reaches
        // MyCrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(new MyCrashHandler());
        LogModel.InitLog(this);
        Fresco.initialize(this);
        NIMClient.init(this, null, null);
    }

    public void postActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 关闭所有Activity（被踢下线、强制更新取消）
     */
    public void finishAll() {
        // Walks a copy so that removeActivity calls made while activities finish cannot change the
        // list under the loop.
        for (Activity activity : new ArrayList<>(activityList)) {
            activity.finish();
        }
        activityList.clear();
    }

    /**
     * 关闭主页以外的所有Activity（云信账号在别处登录）
     */
    public void finishAll2() {
        // The copy is required here because the loop removes from activityList itself;
        // MainActivity2 instances are neither finished nor removed.
        for (Activity activity : new ArrayList<>(activityList)) {
            if (!(activity instanceof MainActivity2)) {
                activity.finish();
                activityList.remove(activity);
            }
        }
    }
}
