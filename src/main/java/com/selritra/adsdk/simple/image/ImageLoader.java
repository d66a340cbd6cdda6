/*
 * Loads images into ImageViews by URL, keyed on the URL's hashCode. load first tries a
 * soft-referenced memory cache; on a hit it binds the bitmap at once, optionally cropped round,
 * and fires the callback. On a miss it queues an ImageTask in the shared static tasks list and
 * asks HttpRequestManager to fetch the URL with a DecodeCallback. The package-visible helpers
 * write a one-day file cache entry, encode PNG, bound the memory cache and crop round.
 */
package com.selritra.adsdk.simple.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.widget.ImageView;

import com.selritra.adsdk.simple.d.net.FileCache;
import com.selritra.adsdk.simple.d.net.HttpRequestManager;
import com.selritra.adsdk.simple.widget.NetImageView;

import java.io.ByteArrayOutputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片下载器
 */
public final class ImageLoader {
    /* 内存缓存的最大张数 */
    private static final int MAX_CACHE_COUNT = 32;
    /* 文件缓存秒数 */
    private static final int CACHE_SECONDS = 24 * 60 * 60;

    /** 下载中的图片任务 */
    static final List<ImageTask> tasks = new ArrayList<ImageTask>();

    /** 内存缓存 */
    static final Map<Integer, SoftReference<Bitmap>> memoryCache = new LinkedHashMap<Integer, SoftReference<Bitmap>>();

    private static ImageLoader instance = null;

    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * 下载图片并绑定到控件
     *
     * @param config 配置
     * @param view   图片控件
     */
    public final void load(ImageConfig config, ImageView view) {
        String url = config.getUrl();
        // A null URL throws NullPointerException here; the hash key also names the file cache
        // entry in saveBytes.
        int key = url.hashCode();

        /* 内存缓存命中 */
        SoftReference<Bitmap> ref = memoryCache.get(key);
        // The GC may have cleared a SoftReference, so an entry that is present can still give null
        // and counts as a miss.
        Bitmap bitmap = (ref == null) ? null : ref.get();
        if (bitmap != null) {
            checkViews(view, url);
            if (config.isCircle()) {
                // round makes a new bitmap on every hit, so the cached bitmap keeps square corners
                // and is cropped again each time.
                bitmap = round(bitmap);
            }
            if (config.getCallback() != null) {
                config.getCallback().onComplete();
            }
            view.setImageBitmap(bitmap);
            return;
        }

        /* 新建任务并下载 */
        ImageTask task = new ImageTask(this, key, view, url, config.isCircle(), config.getCallback());
        task.setWidth(config.getWidth());
        task.setHeight(config.getHeight());
        // The add is synchronized on tasks itself, since ArrayList is not thread-safe.
        synchronized (tasks) {
            tasks.add(task);
        }
        // load makes no duplicate check, so loading the same URL again before the first answer
        // queues a second task and request.
        HttpRequestManager.getInstance().request(url, null, key, new DecodeCallback(this));
    }

    /**
     * 保存图片数据到文件缓存
     */
    static void saveBytes(int key, byte[] data) {
        // CACHE_SECONDS is 24*60*60 = 86400, one day; the key goes in as its decimal string, which
        // may start with '-'.
        FileCache.writeCacheFile(String.valueOf(key), data, CACHE_SECONDS);
    }

    /**
     * Bitmap转为PNG字节数组
     */
    final byte[] toBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so compress ignores the quality value 100.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * 控制内存缓存大小
     */
    final void trim() {
        Iterator<SoftReference<Bitmap>> it = memoryCache.values().iterator();
        while (it.hasNext()) {
            // The map keeps insertion order and get does not reorder it, so this drops cleared
            // entries and then the oldest ones while size exceeds 32; size falls on each remove,
            // so with 35 live entries the first 3 go.
            if (it.next().get() == null || memoryCache.size() > MAX_CACHE_COUNT) {
                it.remove();
            }
        }
    }

    /**
     * 记录控件对应的地址
     */
    final void checkViews(ImageView view, String url) {
        // Only a NetImageView records its URL; a plain ImageView is left as it is.
        if (view instanceof NetImageView) {
            ((NetImageView) view).setUrl(url);
        }
    }

    /**
     * 圆角处理
     */
    final Bitmap round(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Radius is half the shorter side: a 320x50 bitmap gets 25, which gives fully rounded
        // ends, and a square one becomes a circle.
        float radius = Math.min(width, height) / 2f;
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // SRC_IN keeps the source only where the rounded rect was painted, so pixels outside it
        // stay transparent in the ARGB_8888 output.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }
}
