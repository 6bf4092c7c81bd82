// Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads), which no registry serves here.
// An ad service is not rebuilt: no ad is ever produced, loads report a failure to their listener.
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequestError;

/**
 * Loads several native ads at once. The stand-in has none: loadAds reports a failure on the main
 * thread, after the current call returns, as the SDK does.
 */
public class NativeBulkAdLoader {

    private NativeBulkAdLoadListener listener;

    public NativeBulkAdLoader(Context context) {
    }

    public void setNativeBulkAdLoadListener(NativeBulkAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAds(NativeAdRequestConfiguration configuration, int adsCount) {
        final AdRequestError error = new AdRequestError(AdRequestError.Code.NO_FILL,
                "no ads in the stand-in (" + adsCount + " native, ad unit " + configuration.adUnitId + ")");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdsFailedToLoad(error);
                }
            }
        });
    }
}
