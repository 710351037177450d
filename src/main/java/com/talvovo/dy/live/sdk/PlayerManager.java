/*
 * init stores the options in a static field and does not use the context. getSDKInfo builds a new
 * SDKInfo on each call, with only deviceId set, taken from ANDROID_ID.
 */
package com.talvovo.dy.live.sdk;

import android.content.Context;
import android.provider.Settings;

import com.talvovo.dy.live.sdk.model.SDKInfo;
import com.talvovo.dy.live.sdk.model.SDKOptions;

/**
 * 直播播放器入口：保存初始化配置，提供SDK信息
 */
public class PlayerManager {

    private static SDKOptions sdkOptions;

    public static void init(Context context, SDKOptions options) {
        sdkOptions = options;
    }

    public static SDKInfo getSDKInfo(Context context) {
        SDKInfo info = new SDKInfo();
        info.deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return info;
    }
}
