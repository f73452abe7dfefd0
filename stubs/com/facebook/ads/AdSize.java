package com.facebook.ads;

/**
 * Stand-in for com.facebook.ads.AdSize (Audience Network 5.x): a banner size in dp, -1 meaning
 * the full width.
 */
public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);

    /**
     * Stored but never read; the SDK's AdSize has getWidth and getHeight.
     */
    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
