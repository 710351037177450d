/*
 * Opens the ShareSDK one-key share dialog for a link. Title, text and comment fall back to the app
 * name when they are null or empty. The same titleUrl fills the title, page and site link fields.
 * The attached image is the launcher icon: saveToFile decodes it and saveBitmap2file writes it as
 * a PNG under the external storage root, returning that path.
 */
package com.talvovo.dy.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.talvovo.dy.R;
import com.talvovo.dy.VOHApplication;

import java.io.File;
import java.io.FileOutputStream;

public class ShareUtils {


    /**
     * @param context
     * @param title    标题
     * @param titleUrl 跳转地址
     * @param text     内容
     */
    public void showShare(Context context, String title, String titleUrl, String text) {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();


        if (null != title && title.length() > 0) {
            //判断传入的内容是否为空，为空则使用默认值
            oks.setTitle(title);
        } else {
            oks.setTitle(context.getString(R.string.app_name));
        }

        // titleUrl is passed on unchecked, so null or empty reaches the share fields as it is.
        oks.setTitleUrl(titleUrl);
        // text是分享文本
        oks.setText(text);
        //判断传入的内容是否为空，为空则使用默认值
        if (null != text && text.length() > 0) {
            oks.setText(text);
            oks.setComment(text);
        } else {
            oks.setText(context.getString(R.string.app_name));
            oks.setComment(context.getString(R.string.app_name));
        }
        // The path is null when external storage is not mounted, and the share then carries no
        // local image path.
        oks.setImagePath(saveToFile());
        oks.setUrl(titleUrl);
        oks.setSite(context.getString(R.string.app_name));
        oks.setSiteUrl(titleUrl);
        // 启动分享GUI
        oks.show(context);

    }


    public String saveToFile() {
        // The decoded bitmap is only needed long enough to write the file, so it is recycled right
        // after saving.
        Bitmap bitmap = BitmapFactory.decodeResource(VOHApplication.getInstance().getResources(), R.mipmap.ic_launcher);
        String localPath = saveBitmap2file(bitmap);
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return localPath;
    }


    public String saveBitmap2file(Bitmap bmp) {
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(android.os.Environment.MEDIA_MOUNTED);
        String sdRootPath = null;   //SD卡根目录

        String localFilePath = null;

        if (sdCardExist) {
            //SD卡根目录
            sdRootPath = Environment.getExternalStorageDirectory().toString();
        } else {
            sdRootPath = null;
        }

        if (null == sdRootPath) {
            return null;
        }

        FileOutputStream registFos = null;
        try {
            File file = new File(sdRootPath + "/voh");
            if (!file.exists()) {
                // If the folder cannot be made, the FileOutputStream constructor throws and the
                // catch below handles it.
                file.mkdirs();
            }
            // The file name is fixed, so each call overwrites the same logo.png.
            localFilePath = sdRootPath + "/voh/logo.png";
            registFos = new FileOutputStream(localFilePath);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, registFos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != registFos) {
                    registFos.close();
                }
            } catch (Exception e) {
                // 关闭失败时忽略
            }
        }
        // The path is set before the write starts, so it is still returned if the write fails; it
        // is null only when storage is not mounted.
        return localFilePath;
    }

}
