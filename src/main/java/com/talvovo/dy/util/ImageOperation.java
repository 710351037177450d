/*
 * Draws the bitmap onto a new ARGB_8888 bitmap of the same size through one color filter, leaving
 * the source unchanged.
 */
package com.talvovo.dy.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * 图片色彩处理
 */
public class ImageOperation {

    /**
     * 按色相(度)、饱和度(0 为灰度，1 为原图)、亮度(1 为原图)生成新图
     */
    public static Bitmap imageoperation(Bitmap bitmap, int hue, int saturation, int lum) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ColorMatrix hueMatrix = new ColorMatrix();
        hueMatrix.setRotate(0, hue);
        hueMatrix.setRotate(1, hue);
        hueMatrix.setRotate(2, hue);

        ColorMatrix saturationMatrix = new ColorMatrix();
        // saturation is an int, so only whole steps apply: 0 gives grey, 1 leaves it unchanged, 2
        // doubles it.
        saturationMatrix.setSaturation(saturation);

        ColorMatrix lumMatrix = new ColorMatrix();
        // Scales R, G and B by lum and leaves alpha at 1. Since lum is an int, 0 gives black, 1
        // leaves it unchanged, and 2 doubles and clips.
        lumMatrix.setScale(lum, lum, lum, 1);

        ColorMatrix imageMatrix = new ColorMatrix();
        // With postConcat, each pixel gets the hue matrix first, then saturation, then brightness.
        imageMatrix.postConcat(hueMatrix);
        imageMatrix.postConcat(saturationMatrix);
        imageMatrix.postConcat(lumMatrix);

        paint.setColorFilter(new ColorMatrixColorFilter(imageMatrix));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return result;
    }
}
