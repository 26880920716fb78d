// Stand-in for the Google Mobile Ads SDK (not served here): only the members the adapter calls.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }

    /**
     * Overwrites any earlier size, whereas the SDK throws if the size is set a second time.
     */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }
}
