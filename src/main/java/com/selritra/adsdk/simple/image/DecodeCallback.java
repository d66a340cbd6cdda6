/*
 * Receives downloaded bytes for a task key, then decodes, caches and binds them to every waiting
 * ImageLoader task with that key. Success means code 0 with non-null data. The lookup, decode and
 * binding all run while holding the lock on ImageLoader.tasks, and each matching task is removed
 * afterwards. Any other code, or null data, only fires the callbacks and drops the tasks.
 */
package com.selritra.adsdk.simple.image;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;

import com.selritra.adsdk.simple.d.net.BinaryResponseHandler;
import com.selritra.adsdk.simple.runtime.RT;

import java.io.IOException;
import java.lang.ref.SoftReference;

/**
 * 解码回调函数
 */
final class DecodeCallback extends BinaryResponseHandler {
    /** 图片下载器 */
    final ImageLoader loader;

    /**
     * 解码回调函数
     *
     * @param loader 图片下载器
     */
    DecodeCallback(ImageLoader loader) {
        this.loader = loader;
    }

    /**
     * 回调函数
     *
     * @param data   字节数组
     * @param code   回调码
     * @param key    任务Key
     */
    @TargetApi(10)
    @Override
    public final boolean onBytes(byte[] data, int code, int key) {
        if (code == 0 && data != null) {
            /* 获取图片任务 */
            synchronized (ImageLoader.tasks) {
                // The loop continues after a match, so several tasks with one key each get a
                // decode. remove(i --) steps the index back so the next task is not skipped.
                for (int i = 0; i < ImageLoader.tasks.size(); i++) {
                    ImageTask task = ImageLoader.tasks.get(i);
                    if (task.getKey() == key) {
                        /* 解码 */
                        Bitmap bitmap = null;
                        boolean downsample = false;
                        try {
                            float scale;
                            try {
                                // Task width and height stay 0 unless set, which keeps scale at 1
                                // and decodes at full size. BitmapRegionDecoder only reads the
                                // dimensions and is recycled at once.
                                if (task.getWidth() > 0 && task.getHeight() > 0) {
                                    BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(data, 0, data.length, false);
                                    int imageWidth, imageHeight;
                                    imageWidth = decoder.getWidth();
                                    imageHeight = decoder.getHeight();
                                    decoder.recycle();
                                    // The smaller ratio is kept so neither side falls below its
                                    // target. Example: a 1200x800 image for a 300x400 task gives 4
                                    // and 2, so scale is 2 and the bitmap is 600x400.
                                    float widthScale = (float)imageWidth / (float)task.getWidth();
                                    float heightScale = (float)imageHeight / (float)task.getHeight();
                                    /* 取较小的缩放比 */
                                    if (widthScale > heightScale) {
                                        scale = heightScale;
                                    } else {
                                        scale = widthScale;
                                    }
                                } else {
                                    scale = 1.0f;
                                }
                            } catch (IOException exp) {
                                exp.printStackTrace();
                                scale = 1.0f;
                            }
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // The cast truncates, so 2.9 samples by 2. A ratio below 1 gives 0,
                            // which the decoder treats like 1.
                            options.inSampleSize = (int)scale;
                            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                        } catch (Throwable exp) {
                            /* 解码失败时按屏幕大小重新解码 */
                            int w = RT.appContext.getResources().getDisplayMetrics().widthPixels;
                            int h = RT.appContext.getResources().getDisplayMetrics().heightPixels;
                            // Any throw above, including out of memory, retries at screen size
                            // with ARGB_8888 and sets downsample.
                            bitmap = BitmapDecoder.decodeBytes(data, new ImageSize(w, h), Bitmap.Config.ARGB_8888);
                            downsample = true;
                        }
                        /* 处理Bitmap */
                        if (bitmap != null) {
                            /* 缓存数据 */
                            if (data != null && data instanceof byte[]) {
                                // After a retry, the byte cache gets the re-encoded smaller bitmap
                                // instead of the raw download, so later loads of this key start
                                // smaller.
                                if (downsample){
                                    /* 缓存缩小后的图片数据 */
                                    ImageLoader.saveBytes(key, loader.toBytes(bitmap));
                                } else {
                                    /* 数据 */
                                    ImageLoader.saveBytes(key, data);
                                }
                            }

                            /* 更新缓存Bitmap */
                            ImageLoader.memoryCache.put(key, new SoftReference<>(bitmap));

                            /* 检查内存占用大小 */
                            loader.trim();

                            /* 绑定图片 */
                            if (task.getView() != null) {
                                /* 更新 */
                                loader.checkViews(task.getView(), task.getUrl());

                                /* 图像圆角处理 */
                                if (task.isRounded()) {
                                    // Rounding affects only the bitmap shown in the view. The
                                    // memory cache above keeps the unrounded one.
                                    bitmap = loader.round(bitmap);
                                }

                                /* 回调 */
                                if (task.getCallback() != null) {
                                    // On success the callback fires before the bitmap is set, and
                                    // only while the weakly held view is still reachable.
                                    task.getCallback().onComplete();
                                }

                                /* 绑定 */
                                task.getView().setImageBitmap(bitmap);
                            }
                        } else {
                            /* 回调 */
                            if (task.getCallback() != null) {
                                // A null bitmap means the bytes did not decode. Nothing is cached,
                                // but the task is still completed and removed.
                                task.getCallback().onComplete();
                            }
                        }

                        /* 删除任务 */
                        ImageLoader.tasks.remove(i --);
                    }
                }
            }
        } else {
            synchronized (ImageLoader.tasks) {
                /* 如果图片任务还在，删除 */
                for (int i = 0; i < ImageLoader.tasks.size(); i++) {
                    ImageTask task = ImageLoader.tasks.get(i);
                    if (task.getKey() == key) {
                        /* 回调 */
                        if (task.getCallback() != null) {
                            task.getCallback().onComplete();
                        }

                        ImageLoader.tasks.remove(i --);
                    }
                }
            }
        }
        return false;
    }
}
