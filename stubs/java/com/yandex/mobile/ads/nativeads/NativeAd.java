// Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads), which no registry serves here.
// An ad service is not rebuilt: no ad is ever produced, loads report a failure to their listener.
package com.yandex.mobile.ads.nativeads;

/**
 * A loaded native ad. The stand-in's loaders never produce one.
 */
public interface NativeAd {

    void bindNativeAd(NativeAdViewBinder binder) throws NativeAdException;
}
