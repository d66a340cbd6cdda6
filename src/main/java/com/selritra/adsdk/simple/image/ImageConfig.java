/*
 * Holds the settings for one image request: URL, rounding flags, size preset, callback and target
 * width and height. The String constructor hard-codes sizeKind 1, sizeMode 2 and mode 0, then
 * resolves height and width through two parallel switches over those values. Every instance built
 * that way therefore targets ImageSizes.portraitWidth by ImageSizes.portraitHeight. The
 * no-argument constructor runs no switch, so url stays null and both sizes stay 0. All fields are
 * private, and only the constructors and setCallback assign them, so every getter returns what
 * construction fixed.
 */
package com.selritra.adsdk.simple.image;

import android.content.Context;

import com.selritra.adsdk.simple.runtime.RT;

/**
 * 图片下载配置
 */
public final class ImageConfig {
    /* 地址 */
    private String url = null;
    /* 圆角 */
    private int padding = 0;
    /**
     * Like padding above, radius is written nowhere in this class, so getRadius and getPadding
     * always return 0.
     */
    private int radius = 0;
    private boolean circle = false;
    /* 配置 */
    private int sizeKind = 0;
    /**
     * sizeKind picks a preset group and sizeMode a variant within it. The default of 1 here
     * matters only for the no-argument constructor, which leaves it unused.
     */
    private int sizeMode = 1;
    /**
     * context, tag and cached keep these defaults for every instance, because no method here
     * writes them.
     */
    private Context context = null;
    private String tag = null;
    private boolean cached = false;
    /* 宽高 */
    private int width = 0;
    /**
     * Both sizes stay 0 with the no-argument constructor. The switches below can also produce -1
     * (preset 8), 0 (unknown preset) or the raw screen size.
     */
    private int height = 0;
    /* 回调 */
    private ImageCallback callback = null;
    /* 图片模式 */
    private int mode = 0;

    /**
     * 构造器
     */
    public ImageConfig() {
    }

    /**
     * 构造器
     *
     * @param url 地址
     */
    public ImageConfig(String url) {
        // Delegates to the private overload. The byte argument only selects that constructor and
        // is ignored.
        this(url, (byte) 0);
    }

    /**
     * 构造器
     *
     * @param url 地址
     * @param b   未使用
     */
    private ImageConfig(String url, byte b){
       // url is stored as given, with no null or empty check.
       this.url = url;
       this.circle = false;
       // These values are fixed, so only the case 1 branches with sizeMode 2 below are reached.
       // The other branches take effect only if these assignments change.
       this.sizeKind = 1;
       this.sizeMode = 2;
       this.mode = 0;

       /**
        * 图像大小
        */
       switch (sizeKind) {
           // Height table. For most presets, sizeMode 1 and 2 give the preset height and 3 gives
           // the full screen height. Presets 2 and 3 use the game icon height in every mode.
           case 1:
               switch (sizeMode) {
                   case 1:
                       this.height = ImageSizes.portraitHeight;
                       break;
                   case 2:
                       // This is the branch the hard-coded values reach, so height becomes
                       // ImageSizes.portraitHeight.
                       this.height = ImageSizes.portraitHeight;
                       break;
                   case 3:
                       this.height = RT.appContext.getResources().getDisplayMetrics().heightPixels;
                       break;
                   default:
                       this.height = ImageSizes.portraitHeight;
                       break;
               }
               break;
           case 2:
               switch (sizeMode) {
                   case 1:
                       this.height = ImageSizes.gameIconHeight;
                       break;
                   case 2:
                       this.height = ImageSizes.gameIconHeight;
                       break;
                   case 3:
                       this.height = ImageSizes.gameIconHeight;
                       break;
                   default:
                       this.height = ImageSizes.gameIconHeight;
                       break;
               }
               break;
           case 3:
               switch (sizeMode) {
                   case 1:
                       this.height = ImageSizes.gameIconHeight;
                       break;
                   case 2:
                       this.height = ImageSizes.gameIconHeight;
                       break;
                   case 3:
                       this.height = ImageSizes.gameIconHeight;
                       break;
                   default:
                       this.height = ImageSizes.gameIconHeight;
                       break;
               }
               break;
           case 4:
               switch (sizeMode) {
                   case 1:
                       this.height = ImageSizes.chatMiddleHeight;
                       break;
                   case 2:
                       this.height = ImageSizes.chatMiddleHeight;
                       break;
                   case 3:
                       this.height = RT.appContext.getResources().getDisplayMetrics().heightPixels;
                       break;
                   default:
                       this.height = ImageSizes.chatMiddleHeight;
                       break;
               }
               break;
           case 5:
               switch (sizeMode) {
                   case 1:
                       this.height = ImageSizes.portraitHeight;
                       break;
                   case 2:
                       this.height = ImageSizes.portraitHeight;
                       break;
                   case 3:
                       this.height = RT.appContext.getResources().getDisplayMetrics().heightPixels;
                       break;
                   default:
                       this.height = ImageSizes.portraitHeight;
                       break;
               }
               break;
           case 6:
               switch (sizeMode) {
                   case 1:
                       this.height = ImageSizes.feedMiddleHeight;
                       break;
                   case 2:
                       this.height = ImageSizes.feedMiddleHeight;
                       break;
                   case 3:
                       this.height = RT.appContext.getResources().getDisplayMetrics().heightPixels;
                       break;
                   default:
                       this.height = ImageSizes.feedMiddleHeight;
                       break;
               }
               break;
           case 7:
               switch (sizeMode) {
                   case 1:
                       this.height = ImageSizes.activityHeight;
                       break;
                   case 2:
                       this.height = ImageSizes.activityHeight;
                       break;
                   case 3:
                       this.height = RT.appContext.getResources().getDisplayMetrics().heightPixels;
                       break;
                   default:
                       this.height = ImageSizes.activityHeight;
                       break;
               }
               break;
           case 8:
               // Preset 8 takes the screen height only when sizeMode is 3 and mode is 1. With mode
               // fixed at 0 here, it yields -1.
               if(sizeMode == 3 && mode == 1)
               {
                   this.height = RT.appContext.getResources().getDisplayMetrics().heightPixels;
               }
               else
               {
                   this.height = -1;
               }
               break;
           // An unknown preset gives 0 whatever sizeMode is.
           default:
               switch (sizeMode) {
                   case 1:
                       this.height = 0;
                       break;
                   case 2:
                       this.height = 0;
                       break;
                   case 3:
                       this.height = 0;
                       break;
                   default:
                       this.height = 0;
                       break;
               }
               break;
       }
       // Width table, mirroring the height table with two exceptions. Preset 1 with sizeMode 1
       // takes the small portrait width while its height stays portraitHeight. Preset 1 with
       // sizeMode 3 keeps portraitWidth although its height is the screen height.
       switch (sizeKind) {
           case 1:
               switch (sizeMode) {
                   case 1:
                       this.width = ImageSizes.portraitSmallWidth;
                       break;
                   case 2:
                       // This is the branch the hard-coded values reach, so width becomes
                       // ImageSizes.portraitWidth.
                       this.width = ImageSizes.portraitWidth;
                       break;
                   case 3:
                       this.width = ImageSizes.portraitWidth;
                       break;
                   default:
                       this.width = ImageSizes.portraitWidth;
                       break;
               }
               break;
           case 2:
               switch (sizeMode) {
                   case 1:
                       this.width = ImageSizes.gameIconWidth;
                       break;
                   case 2:
                       this.width = ImageSizes.gameIconWidth;
                       break;
                   case 3:
                       this.width = ImageSizes.gameIconWidth;
                       break;
                   default:
                       this.width = ImageSizes.gameIconWidth;
                       break;
               }
               break;
           case 3:
               switch (sizeMode) {
                   case 1:
                       this.width = ImageSizes.gameIconWidth;
                       break;
                   case 2:
                       this.width = ImageSizes.gameIconWidth;
                       break;
                   case 3:
                       this.width = ImageSizes.gameIconWidth;
                       break;
                   default:
                       this.width = ImageSizes.gameIconWidth;
                       break;
               }
               break;
           case 4:
               switch (sizeMode) {
                   case 1:
                       this.width = ImageSizes.chatMiddleWidth;
                       break;
                   case 2:
                       this.width = ImageSizes.chatMiddleWidth;
                       break;
                   case 3:
                       this.width = RT.appContext.getResources().getDisplayMetrics().widthPixels;
                       break;
                   default:
                       this.width = ImageSizes.chatMiddleWidth;
                       break;
               }
               break;
           case 5:
               switch (sizeMode) {
                   case 1:
                       this.width = ImageSizes.portraitWidth;
                       break;
                   case 2:
                       this.width = ImageSizes.portraitWidth;
                       break;
                   case 3:
                       this.width = RT.appContext.getResources().getDisplayMetrics().widthPixels;
                       break;
                   default:
                       this.width = ImageSizes.portraitWidth;
                       break;
               }
               break;
           case 6:
               switch (sizeMode) {
                   case 1:
                       this.width = ImageSizes.feedMiddleWidth;
                       break;
                   case 2:
                       this.width = ImageSizes.feedMiddleWidth;
                       break;
                   case 3:
                       this.width = RT.appContext.getResources().getDisplayMetrics().widthPixels;
                       break;
                   default:
                       this.width = ImageSizes.feedMiddleWidth;
                       break;
               }
               break;
           case 7:
               switch (sizeMode) {
                   case 1:
                       this.width = ImageSizes.activityWidth;
                       break;
                   case 2:
                       this.width = ImageSizes.activityWidth;
                       break;
                   case 3:
                       this.width = RT.appContext.getResources().getDisplayMetrics().widthPixels;
                       break;
                   default:
                       this.width = ImageSizes.activityWidth;
                       break;
               }
               break;
           case 8:
               if(sizeMode == 3 && mode == 1)
               {
                   this.width = RT.appContext.getResources().getDisplayMetrics().widthPixels;
               }
               else
               {
                   // Same rule as the height branch: -1 unless sizeMode is 3 and mode is 1.
                   this.width = -1;
               }
               break;
           default:
               switch (sizeMode) {
                   case 1:
                       this.width = 0;
                       break;
                   case 2:
                       this.width = 0;
                       break;
                   case 3:
                       this.width = 0;
                       break;
                   default:
                       this.width = 0;
                       break;
               }
               break;
       }
   }

    /**
     * 指定回调函数
     *
     * @param callback 回调函数
     */
    public final void setCallback(ImageCallback callback) {
        // This is the only way to attach a callback, and passing null clears it.
        this.callback = callback;
    }

    /**
     * 获取Context
     * @return Context
     */
    public final Context getContext(){ return context; }

    /**
     * 获取图片模式
     * @return 图片模式
     */
    public final int getMode(){ return mode; }

    /**
     * 获取URL
     * @return URL
     */
    public final String getUrl() {
        return url;
    }

    /**
     * 获取标签
     * @return 标签
     */
    public final String getTag() {
        return tag;
    }

    /**
     * 是否缓存
     * @return 缓存标志
     */
    public final boolean isCached() {
        return cached;
    }

    /**
     * 获取回调函数
     * @return 回调函数
     */
    public final ImageCallback getCallback() {
        return callback;
    }

    /**
     * 获取圆形标志
     * @return boolean
     */
    public final boolean isCircle() {
        // Always false, since the constructor sets circle to false and nothing else writes it.
        return circle;
    }

    /**
     * 获取内补丁
     * @return 内补丁
     */
    public final int getPadding() {
        return padding;
    }

    /**
     * 获取圆形半径
     * @return int
     */
    public final int getRadius() {
        return radius;
    }

    /**
     * 获取宽
     * @return int
     */
    public final int getWidth() {
        // Returns portraitWidth after the String constructor and 0 after the no-argument one.
        return width;
    }

    /**
     * 获取高
     * @return int
     */
    public final int getHeight() {
        return height;
    }
}
