// Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads), which no registry serves here.
// An ad service is not rebuilt: no ad is ever produced, loads report a failure to their listener.
package com.yandex.mobile.ads.common;

/**
 * A request for an ad. The stand-in's requests carry no targeting.
 */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
