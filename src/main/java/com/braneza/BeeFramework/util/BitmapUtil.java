/*
 * Compresses a bitmap to PNG bytes; with needRecycle the bitmap is recycled after compressing, so
 * the caller must not draw it again.
 */
package com.braneza.BeeFramework.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Bitmap to PNG bytes (the WeChat share thumbnail).
 */
public class BitmapUtil
{
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle)
        {
            bmp.recycle();
        }
        return out.toByteArray();
    }
}
