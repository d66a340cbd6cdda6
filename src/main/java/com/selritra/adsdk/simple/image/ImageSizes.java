/*
 * Pixel sizes for each image preset, read once from the app's dimension resources and display
 * metrics when the class is first loaded. The initializers dereference RT.appContext, so it must
 * be set before any field here is touched. The values are final and never refresh, so a later
 * rotation or configuration change does not update them.
 */
package com.selritra.adsdk.simple.image;

import com.selritra.adsdk.simple.R;
import com.selritra.adsdk.simple.runtime.RT;

/**
 * 图片大小设置
 */
public final class ImageSizes {
    /* 略缩图大小 */
    public static final int portraitWidth = RT.appContext.getResources().getDimensionPixelSize(R.dimen.mf_image_portrait_width);
    /**
     * getDimensionPixelSize turns each dimension resource into a whole pixel count for the display
     * density current at load time.
     */
    public static final int portraitHeight = RT.appContext.getResources().getDimensionPixelSize(R.dimen.mf_image_portrait_height);

    /* 小略缩图大小 */
    public static final int portraitSmallWidth = RT.appContext.getResources().getDimensionPixelSize(R.dimen.mf_image_portrait_small_width);
    /**
     * ImageConfig pairs the small portrait width with portraitHeight, not with this value.
     */
    public static final int portraitSmallHeight = RT.appContext.getResources().getDimensionPixelSize(R.dimen.mf_image_portrait_small_height);

    /* 游戏图标大小 */
    public static final int gameIconWidth = RT.appContext.getResources().getDimensionPixelSize(R.dimen.mf_image_game_icon_width);
    public static final int gameIconHeight = RT.appContext.getResources().getDimensionPixelSize(R.dimen.mf_image_game_icon_height);

    /* 聊天图片大小 */
    public static final int chatMiddleWidth = RT.appContext.getResources().getDimensionPixelSize(R.dimen.mf_image_chat_middle_width);
    public static final int chatMiddleHeight = RT.appContext.getResources().getDimensionPixelSize(R.dimen.mf_image_chat_middle_height);

    /* 广场图片大小 */
    public static final int feedMiddleWidth = RT.appContext.getResources().getDimensionPixelSize(R.dimen.mf_image_feed_middle_width);
    public static final int feedMiddleHeight = RT.appContext.getResources().getDimensionPixelSize(R.dimen.mf_image_feed_middle_height);

    /* 活动图片大小 */
    public static final int activityWidth = RT.appContext.getResources().getDimensionPixelSize(R.dimen.mf_image_activity_width);
    /**
     * The two fields after this one both read widthPixels, so screenWidth and fullWidth always
     * hold the same number.
     */
    public static final int activityHeight = RT.appContext.getResources().getDimensionPixelSize(R.dimen.mf_image_activity_height);

    /* 屏幕宽度 */
    public static final int screenWidth = RT.appContext.getResources().getDisplayMetrics().widthPixels;

    /* 全屏宽度 */
    public static final int fullWidth = RT.appContext.getResources().getDisplayMetrics().widthPixels;
}
