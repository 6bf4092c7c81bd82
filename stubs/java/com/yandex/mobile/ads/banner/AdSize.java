// Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads), which no registry serves here.
// An ad service is not rebuilt: no ad is ever produced, loads report a failure to their listener.
package com.yandex.mobile.ads.banner;

/**
 * A banner size in dp.
 */
public final class AdSize {

    public static final AdSize BANNER_320x50 = new AdSize(320, 50);
    public static final AdSize BANNER_320x100 = new AdSize(320, 100);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
