// Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads), which no registry serves here.
// An ad service is not rebuilt: no ad is ever produced, loads report a failure to their listener.
package com.yandex.mobile.ads.common;

/**
 * Data of an ad impression. The stand-in shows no ads, so none is ever made.
 */
public interface ImpressionData {
}
