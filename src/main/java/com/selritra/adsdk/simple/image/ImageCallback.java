package com.selritra.adsdk.simple.image;

/**
 * 图片下载回调
 */
public interface ImageCallback {

    /**
     * 回调
     */
    public void onComplete();
}
