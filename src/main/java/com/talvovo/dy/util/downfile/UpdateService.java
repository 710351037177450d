/*
 * Runs as a started service: onStartCommand downloads the URL from the downUrl extra to a fixed
 * file under external storage and publishes percent progress in the static Configure.downLoadP. On
 * success it sets progress to 100, calls onDownloaded and stops itself; on failure it logs the
 * status code and stops. A subclass changes only what happens to the finished file, by overriding
 * onDownloaded.
 */
package com.talvovo.dy.util.downfile;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.talvovo.dy.common.Configure;
import com.talvovo.dy.util.log.LogSetNative;

import java.io.File;

import org.apache.http.Header;

/**
 * 版本更新：下载 downUrl 到 voh/download/dh.apk，下载进度写入 Configure.downLoadP，完成后提示安装
 */
public class UpdateService extends Service {

    /**
     * One client per service instance; each start command issues a new request on it.
     */
    private AsyncHttpClient client = new AsyncHttpClient();

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; the service is used only through startService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String downUrl = intent.getStringExtra("downUrl");
        // The file name is fixed, so each download overwrites the previous dh.apk. mkdirs does no
        // harm when the folder already exists.
        File dir = new File(Environment.getExternalStorageDirectory() + "/voh/download");
        dir.mkdirs();
        client.get(downUrl, new FileAsyncHttpResponseHandler(new File(dir, "dh.apk")) {
            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                // totalSize is not positive when the server sends no length, and the guard avoids
                // dividing by it. Multiplying before dividing keeps precision: 2,500,000 of
                // 10,000,000 bytes gives 25.
                if (totalSize > 0) {
                    Configure.downLoadP = (int) (bytesWritten * 100 / totalSize);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                Configure.downLoadP = 100;
                onDownloaded(file);
                stopSelf();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                // downLoadP keeps its last value on failure, so readers see the progress that was
                // reached, not 0.
                LogSetNative.logInFile("版本更新，下载失败:" + statusCode);
                stopSelf();
            }
        });
        // NOT_STICKY: a killed service is not restarted, so this method is never called again with
        // a null intent.
        return START_NOT_STICKY;
    }

    /**
     * 下载完成，打开系统安装页面
     */
    protected void onDownloaded(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Required because the activity is started from a Service rather than an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(FileProvider.getUriForFile(this, "com.talvovo.dy.fileprovider", apkFile),
                    "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }
}
