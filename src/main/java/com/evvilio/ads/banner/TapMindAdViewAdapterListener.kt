/*
 * These are the callbacks the banner listeners drive: load hands over the view, failure hands over
 * an error, then come click, hide and display.
 */
package com.evvilio.ads.banner

import android.view.View
import com.evvilio.adapter.listener.TapMindAdapterError

/**
 * The mediation SDK's banner listener, handed in by the adapter's caller.
 */
interface TapMindAdViewAdapterListener {
    fun onAdViewAdLoaded(view: View)
    fun onAdViewAdLoadFailed(error: TapMindAdapterError)
    fun onAdViewAdClicked()
    fun onAdViewAdHidden()
    fun onAdViewAdDisplayed()
}
