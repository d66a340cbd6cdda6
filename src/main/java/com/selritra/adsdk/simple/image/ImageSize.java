/*
 * Immutable pair of a width and a height, fixed in the constructor and read back through the two
 * getters.
 */
package com.selritra.adsdk.simple.image;

/**
 * 图像大小
 */
public final class ImageSize {
    private final int width;
    private final int height;

    /**
     * @param width  宽
     * @param height 高
     */
    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }
}
