// Stand-in for the Google Mobile Ads SDK (not served here): only the members the adapter calls.
package com.google.android.gms.ads;

import java.util.UUID;

/** The response of one load, with a fresh random id. */
public final class ResponseInfo {
    /**
     * A random UUID here, not a server-issued id as in the SDK.
     */
    private final String responseId = UUID.randomUUID().toString();

    public String getResponseId() {
        return responseId;
    }
}
