// Stand-in for the Google Mobile Ads SDK (not served here): only the members the adapter calls.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.nativead.NativeAd;

/** Fails at once for an empty ad unit id; any other id hands a new NativeAd to the native listener. */
public final class AdLoader {
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    /**
     * Calls back synchronously and ignores the request, unlike the SDK, which loads in the
     * background and calls back later.
     */
    public void loadAd(AdRequest request) {
        if (builder.adUnitId.isEmpty()) {
            builder.adListener.onAdFailedToLoad(new LoadAdError("The ad unit id is empty."));
        } else {
            builder.nativeListener.onNativeAdLoaded(new NativeAd(new ResponseInfo()));
        }
    }

    public static final class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
