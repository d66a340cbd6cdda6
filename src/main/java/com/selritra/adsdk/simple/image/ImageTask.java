package com.selritra.adsdk.simple.image;

import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * 图片处理任务
 */
final class ImageTask {
    /* 所属图片下载器 */
    final ImageLoader loader;
    /* 任务 */
    private int key = 0;
    /**
     * The view is held weakly so a pending task does not keep the ImageView alive. getView returns
     * null once it is collected, and also when a null view was passed.
     */
    private WeakReference<ImageView> view = null;
    private String url = null;
    private boolean rounded = false;
    /**
     * Width and height start at 0. The decode step then skips scaling unless both are set to
     * positive values.
     */
    private int width = 0;
    private int height = 0;
    private ImageCallback callback = null;

    /**
     * @param loader   图片下载器
     * @param key      Key
     * @param view     图片控件
     * @param url      地址
     * @param rounded  圆角
     * @param callback 回调对象
     */
    public ImageTask(ImageLoader loader, int key, ImageView view, String url, boolean rounded, ImageCallback callback) {
        this.loader = loader;
        this.key = key;
        this.view = new WeakReference<ImageView>(view);
        this.url = url;
        this.rounded = rounded;
        this.callback = callback;
    }

    /**
     * 获取图片控件
     *
     * @return 图片控件
     */
    public final ImageView getView() {
        return view.get();
    }

    /**
     * 获取高
     *
     * @return 高
     */
    public final int getHeight() {
        return height;
    }

    /**
     * 获取Key
     *
     * @return Key
     */
    public final int getKey() {
        return key;
    }

    /**
     * 获取宽
     *
     * @return 宽
     */
    public final int getWidth() {
        return width;
    }

    /**
     * 获取地址
     *
     * @return 地址
     */
    public final String getUrl() {
        return url;
    }

    /**
     * 圆角
     *
     * @return 圆角
     */
    public final boolean isRounded() {
        return rounded;
    }

    /**
     * 获取回调对象
     *
     * @return 回调对象
     */
    public final ImageCallback getCallback() {
        return callback;
    }

    /**
     * 设置高
     *
     * @param height 高
     */
    public final void setHeight(int height) {
        this.height = height;
    }

    /*
     * 设置宽
     *
     * @param width 宽
     */
    public final void setWidth(int width) {
        this.width = width;
    }
}
