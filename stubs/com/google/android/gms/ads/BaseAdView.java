// Stand-in for the Google Mobile Ads SDK (not served here): only the members the adapter calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A load fails at once for an empty ad unit id; any other id loads the size that was set. Clicks,
 * closes, opens and paid events are delivered through getAdListener and getOnPaidEventListener.
 */
public abstract class BaseAdView extends FrameLayout {
    protected AdSize adSize;
    private String adUnitId = "";
    private AdListener adListener;
    private OnPaidEventListener onPaidEventListener;
    private ResponseInfo responseInfo;

    protected BaseAdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public OnPaidEventListener getOnPaidEventListener() {
        return onPaidEventListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.onPaidEventListener = listener;
    }

    /**
     * Calls back synchronously and ignores the request, unlike the SDK, which loads in the
     * background and calls back later on the main thread.
     */
    public void loadAd(AdRequest request) {
        if (adUnitId.isEmpty()) {
            adListener.onAdFailedToLoad(new LoadAdError("The ad unit id is empty."));
        } else {
            responseInfo = new ResponseInfo();
            adListener.onAdLoaded();
        }
    }
}
