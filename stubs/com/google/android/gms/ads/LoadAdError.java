// Stand-in for the Google Mobile Ads SDK (not served here): only the members the adapter calls.
package com.google.android.gms.ads;

public final class LoadAdError {
    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
