/*
 * Turns a picked Uri into a file path. File Uris give their path directly. Media document Uris are
 * mapped to the matching MediaStore table by id, and other content Uris are queried as they are.
 * Both query paths go through getDataColumn, which reads the _data column of the first row.
 */
package com.talvovo.dy.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 选图返回的 Uri 转为文件路径：file Uri 直接取路径，content Uri(含媒体文档)查询 _data 列；取不到时为 null
     */
    public static String getFilePathByUri(Context context, Uri uri) {
        if (uri == null)
            return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()))
            return uri.getPath();
        // Any other scheme, or a Uri without a scheme, gives null.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()))
            return null;
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // 文档 id 形如 image:123
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // Any type other than video or audio, such as image, uses the images table.
            if ("video".equals(split[0]))
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            else if ("audio".equals(split[0]))
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            // For example, document id "video:42" queries the video table where _id = 42.
            return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
        }
        return getDataColumn(context, uri, null, null);
    }

    /**
     * Closes the cursor in finally on both return paths. Returns null when the query gives no
     * cursor or no row.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst())
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }
}
