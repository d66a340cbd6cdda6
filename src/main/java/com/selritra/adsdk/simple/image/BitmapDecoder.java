/*
 * Decodes an image file or byte array into a Bitmap scaled down toward a requested ImageSize. Each
 * public method makes two passes over the same source. A bounds-only pass fills outWidth and
 * outHeight, computeSampleSize turns them into an integer inSampleSize, and a second pass decodes
 * the pixels. If that second pass throws, the method returns null.
 */
package com.selritra.adsdk.simple.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap 解码器
 */
public final class BitmapDecoder {

    /**
     * 计算压缩率
     *
     * @param options 配置
     * @param reqWidth 宽
     * @param reqHeight 高
     * @return 压缩率
     */
    private static int computeSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // The shorter source side is divided by its matching requested side, then the factor grows
        // until the sampled pixel count is at most twice the requested area. Example: a 2000x1000
        // image with a 500x500 request gives round(1000/500)=2, and 2000000/4=500000 is not above
        // 500000, so 2 is returned.
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (width > reqWidth || height > reqHeight) {
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }

            final float totalPixels = width * height;
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;

            // When the rounded ratio is 0, the float division gives Infinity, so this loop lifts
            // the factor to at least 1. An image already within the request on both sides keeps 1.
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }

        return inSampleSize;
    }

    /**
     * 解析文件
     *
     * @param path 文件地址
     * @param size 图像大小
     * @param inPreferredConfig 图像配置
     * @return Bitmap
     */
    public static Bitmap decodeFile(String path, ImageSize size, Bitmap.Config inPreferredConfig) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPurgeable = true;
        options.inInputShareable = true;
        BitmapFactory.decodeFile(path, options);
        // The bounds pass above allocates no pixels and only supplies the real dimensions here.
        // size must be non-null, since it is dereferenced.
        options.inSampleSize = computeSampleSize(options, size.getWidth(), size.getHeight());
        options.inJustDecodeBounds = false;
        if (inPreferredConfig != null) {
            options.inPreferredConfig = inPreferredConfig;
        }
        try {
            // Throwable is caught, so an out-of-memory error during the full decode also returns
            // null instead of propagating.
            return BitmapFactory.decodeFile(path, options);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 解析字节数组
     *
     * @param data 字节数组
     * @param size 图像大小
     * @param inPreferredConfig 图像配置
     * @return Bitmap
     */
    public static Bitmap decodeBytes(byte[] data, ImageSize size, Bitmap.Config inPreferredConfig) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPurgeable = true;
        options.inInputShareable = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = computeSampleSize(options, size.getWidth(), size.getHeight());
        options.inJustDecodeBounds = false;
        if (inPreferredConfig != null) {
            options.inPreferredConfig = inPreferredConfig;
        }
        try {
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (Throwable e) {
            return null;
        }
    }
}
