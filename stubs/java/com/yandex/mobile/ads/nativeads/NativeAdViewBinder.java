// Stand-in for the Yandex Mobile Ads SDK (com.yandex.mobile.ads), which no registry serves here.
// An ad service is not rebuilt: no ad is ever produced, loads report a failure to their listener.
package com.yandex.mobile.ads.nativeads;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Names the views of a native ad layout that an ad's assets go into.
 */
public final class NativeAdViewBinder {

    final NativeAdView nativeAdView;
    final TextView sponsoredView;
    final ImageView feedbackView;
    final ImageView iconView;
    final TextView titleView;
    final ImageView faviconView;
    final TextView domainView;
    final TextView bodyView;
    final MediaView mediaView;
    final TextView priceView;
    final TextView callToActionView;
    final TextView warningView;

    private NativeAdViewBinder(Builder builder) {
        this.nativeAdView = builder.nativeAdView;
        this.sponsoredView = builder.sponsoredView;
        this.feedbackView = builder.feedbackView;
        this.iconView = builder.iconView;
        this.titleView = builder.titleView;
        this.faviconView = builder.faviconView;
        this.domainView = builder.domainView;
        this.bodyView = builder.bodyView;
        this.mediaView = builder.mediaView;
        this.priceView = builder.priceView;
        this.callToActionView = builder.callToActionView;
        this.warningView = builder.warningView;
    }

    public static final class Builder {

        private final NativeAdView nativeAdView;
        private TextView sponsoredView;
        private ImageView feedbackView;
        private ImageView iconView;
        private TextView titleView;
        private ImageView faviconView;
        private TextView domainView;
        private TextView bodyView;
        private MediaView mediaView;
        private TextView priceView;
        private TextView callToActionView;
        private TextView warningView;

        public Builder(NativeAdView nativeAdView) {
            this.nativeAdView = nativeAdView;
        }

        public Builder setSponsoredView(TextView view) {
            this.sponsoredView = view;
            return this;
        }

        public Builder setFeedbackView(ImageView view) {
            this.feedbackView = view;
            return this;
        }

        public Builder setIconView(ImageView view) {
            this.iconView = view;
            return this;
        }

        public Builder setTitleView(TextView view) {
            this.titleView = view;
            return this;
        }

        public Builder setFaviconView(ImageView view) {
            this.faviconView = view;
            return this;
        }

        public Builder setDomainView(TextView view) {
            this.domainView = view;
            return this;
        }

        public Builder setBodyView(TextView view) {
            this.bodyView = view;
            return this;
        }

        public Builder setMediaView(MediaView view) {
            this.mediaView = view;
            return this;
        }

        public Builder setPriceView(TextView view) {
            this.priceView = view;
            return this;
        }

        public Builder setCallToActionView(TextView view) {
            this.callToActionView = view;
            return this;
        }

        public Builder setWarningView(TextView view) {
            this.warningView = view;
            return this;
        }

        public NativeAdViewBinder build() {
            return new NativeAdViewBinder(this);
        }
    }
}
