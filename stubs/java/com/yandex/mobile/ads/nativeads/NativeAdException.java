// Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads), which no registry serves here.
// An ad service is not rebuilt: no ad is ever produced, loads report a failure to their listener.
package com.yandex.mobile.ads.nativeads;

/**
 * Thrown when a native ad cannot be bound to the given views.
 */
public class NativeAdException extends Exception {

    public NativeAdException(String message) {
        super(message);
    }
}
