/*
 * Downloads a new version like UpdateService but leaves the finished file where it is instead of
 * opening the installer.
 */
package com.talvovo.dy.util.downfile;

import java.io.File;

/**
 * 后台静默下载新版本，不打开安装页面；下次检查更新时 checkNativeVersion 发现安装包后提示安装
 */
public class UpdateBgService extends UpdateService {

    @Override
    protected void onDownloaded(File apkFile) {
    }
}
