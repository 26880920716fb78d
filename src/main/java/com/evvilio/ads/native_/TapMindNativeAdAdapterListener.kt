/*
 * These are the callbacks for native loads: the base native listener passes each loaded ad, and
 * failures arrive with code 204.
 */
package com.evvilio.ads.native_

import com.evvilio.adapter.listener.TapMindAdapterError
import com.google.android.gms.ads.nativead.NativeAd

/**
 * The mediation SDK's native ad listener, handed in by the adapter's caller.
 */
interface TapMindNativeAdAdapterListener {
    fun onNativeAdLoaded(nativeAd: NativeAd)
    fun onNativeAdLoadFailed(error: TapMindAdapterError)
}
