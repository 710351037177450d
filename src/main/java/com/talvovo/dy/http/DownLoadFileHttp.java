/*
 * Downloads a URL asynchronously and writes the response body to a file named splash.jpg inside
 * the given directory. The call returns at once when external storage is not mounted. Otherwise it
 * creates the directory path and hands the request to a shared AsyncHttpClient, whose success
 * callback writes the bytes and whose failure callback does nothing.
 */
package com.talvovo.dy.http;

import android.content.Context;
import android.os.Environment;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.Header;

public class DownLoadFileHttp {

    /**
     * One client is shared by every download in the process.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void downLoadFile(Context context,final String nativeFilePath, String url){
        // Nothing is requested, and no callback fires, unless external storage reports
        // MEDIA_MOUNTED.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            return;
        File file = new File(nativeFilePath);
        if(!file.exists()){
            file.mkdirs();
        }
        if (!file.exists()) {
            file.mkdir();
        }
        client.get(url, new AsyncHttpResponseHandler() {
            /**
             * 请求成功回调
             */
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // An existing splash.jpg is overwritten, because FileOutputStream opens it without
                // append.
                File file = new File(nativeFilePath, "splash.jpg");
                FileOutputStream fos = null;
                BufferedOutputStream bos = null;
                // Write errors are only printed, so the caller is never told that the file is
                // missing or incomplete.
                try {
                    fos = new FileOutputStream(file);
                    bos = new BufferedOutputStream(fos);
                    bos.write(responseBody);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closing the buffered stream flushes it and also closes fos, so the second
                    // close has no further effect.
                    if (bos != null) {
                        try {
                            bos.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }

            /**
             *
             * 请求失败回调
             */
            @Override
            public void onFailure(int statusCode,
                                  Header[] headers, byte[] responseBody,
                                  Throwable error) {
            }
        });
    }
}
