// Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads), which no registry serves here.
// An ad service is not rebuilt: no ad is ever produced, loads report a failure to their listener.
package com.yandex.mobile.ads.common;

/**
 * Why an ad load failed: a code from {@link Code} and a description.
 */
public class AdRequestError {

    public static final class Code {
        public static final int NO_FILL = 4;

        private Code() {
        }
    }

    private final int code;
    private final String description;

    public AdRequestError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
