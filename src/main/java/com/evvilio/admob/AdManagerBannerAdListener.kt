/*
 * Drives one Google Ad Manager banner request. The SDK's load, failure, click, close and open
 * callbacks are forwarded to the caller's listener, and load, failure and paid events are also
 * posted through manager.apiClient. On load it matches the delivered size against the item's
 * configured sizes and binds a paid-event handler to that size id. It then posts the load report
 * and puts the listener from AdMobManager.createLoadedBannerListener on the view in its own place.
 * Clicks, closes and opens that arrive before that swap reach the caller without a report; after
 * it, the replacement both forwards and reports them.
 */
package com.evvilio.admob

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.evvilio.adapter.listener.TapMindAdapterError
import com.evvilio.ads.banner.TapMindAdViewAdapterListener
import com.evvilio.network.AdData
import com.evvilio.network.DataItem
import com.evvilio.tapmindsads.TapMindAdFormat

/**
 * Forwards the events of one AdManagerAdView request to listener and reports each one through
 * manager.apiClient. A null item makes adapterId and partner arrive as the text "null".
 */
class AdManagerBannerAdListener(
    view: AdManagerAdView,
    item: DataItem?,
    manager: AdMobManager,
    data: AdData,
    arg1: String,
    arg2: String,
    arg3: String,
    arg4: String,
    format: TapMindAdFormat,
    listener: TapMindAdViewAdapterListener
) : AdListener() {

    /**
     * Kept because the SDK callbacks take no arguments, so every report rebuilds its fields from
     * these values.
     */
    private val view = view
    private val item = item
    private val manager = manager
    private val data = data
    private val arg1 = arg1
    private val arg2 = arg2
    private val arg3 = arg3
    private val arg4 = arg4
    private val format = format
    private val listener = listener

    /**
     * reportRevenue sits in the companion, so it cannot read the instance fields; the paid-event
     * lambda in onAdLoaded passes every value to it as a parameter.
     */
    companion object {

        /**
         * Reports the paid-event revenue of a loaded banner.
         */
        private fun reportRevenue(
            manager: AdMobManager,
            data: AdData,
            item: DataItem?,
            view: AdManagerAdView,
            arg1: String,
            arg2: String,
            arg3: String,
            sizeId: Any,
            arg4: String,
            adValue: AdValue
        ) {
            // valueMicros is the paid amount in millionths of the currency unit, e.g. 0.0025 is
            // sent as 2500.
            manager.apiClient.callImpressionRequestAPI(
                data.appId.toString(),
                item?.adapterId.toString(),
                data.placementId.toString(),
                "Banner",
                "revenue",
                "",
                item?.partner.toString(),
                "SUCCESS",
                data.requestId.toString(),
                data.versionId.toString(),
                view.responseInfo?.responseId.toString(),
                arg1,
                arg2,
                adValue.valueMicros,
                arg3,
                sizeId.toString(),
                arg4
            )
        }

    }

    /**
     * Called when the ad is clicked.
     */
    override fun onAdClicked() {
        // This is only forwarded, not reported; clicks are reported once onAdLoaded has installed
        // the replacement listener.
        listener.onAdViewAdClicked()
    }

    /**
     * Called when the user is about to return to the application after clicking
     * on the ad.
     */
    override fun onAdClosed() {
        // A close reaches the caller as onAdViewAdHidden.
        listener.onAdViewAdHidden()
    }

    /**
     * Called when an ad request failed.
     */
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {

        // A failure is reported with revenue 0 and an empty size id. A view without response info
        // sends the text "null" as the response id.
        manager.apiClient.callImpressionRequestAPI(
            data.appId.toString(),
            item?.adapterId.toString(),
            data.placementId.toString(),
            "Banner",
            "onAdFailedToLoad",
            loadAdError.message,
            item?.partner.toString(),
            "SUCCESS",
            data.requestId.toString(),
            data.versionId.toString(),
            view.responseInfo?.responseId.toString(),
            arg1,
            arg2,
            0,
            arg3,
            "",
            arg4
        )
        // Every load failure reaches the listener as code 204, keeping only the SDK message.
        listener.onAdViewAdLoadFailed(TapMindAdapterError(204, loadAdError.message))
    }

    /**
     * The sizeId computed here is shared by the load report, by every later paid-event report and
     * by the replacement listener's reports.
     */
    override fun onAdLoaded() {
        // Size id of the configured size matching the loaded ad, or "" if none matches
        val adSize = view.adSize
        // The first configured size whose width and height both equal the loaded size wins. For
        // example, a 320x50 ad takes the sizeId of the 320x50 entry.
        val matchedSize = item?.sizes?.find { it.width == adSize?.width && it.height == adSize?.height }
        // matchedSize?.sizeId ?: "" yields the configured Int id or "", never null, so
        // sizeId.toString() sends for example "7" or an empty string; a matched entry whose sizeId
        // is null also gives "".
        val sizeId: Any = matchedSize?.sizeId ?: ""

        // sizeId is captured here, so later paid events report the size matched at load time.
        view.setOnPaidEventListener { reportRevenue(manager, data, item, view, arg1, arg2, arg3, sizeId, arg4, it) }

        // The load report carries revenue 0 and an empty message; actual revenue is sent later by
        // reportRevenue.
        manager.apiClient.callImpressionRequestAPI(
            data.appId.toString(),
            item?.adapterId.toString(),
            data.placementId.toString(),
            "Banner",
            "onAdLoaded",
            "",
            item?.partner.toString(),
            "SUCCESS",
            data.requestId.toString(),
            data.versionId.toString(),
            view.responseInfo?.responseId.toString(),
            arg1,
            arg2,
            0,
            arg3,
            sizeId.toString(),
            arg4
        )
        // The listener built by createLoadedBannerListener is installed on the view and replaces this
        // one, so later click, close and open events go to it. If createLoadedBannerListener returns
        // null, this listener stays.
        manager.loadedBannerListener = manager.createLoadedBannerListener(
            format,
            listener,
            item?.adapterId.toString(),
            item?.partner.toString(),
            data,
            view.responseInfo?.responseId,
            arg1,
            arg2,
            arg3,
            sizeId.toString(),
            arg4
        )
        // loadedBannerListener is a single field on the manager, so a later banner load overwrites
        // the value stored here, while this view keeps the listener it was given.
        manager.loadedBannerListener?.let { view.setAdListener(it) }
        // This is called last, so the view handed over already has its paid-event listener and its
        // replacement listener.
        listener.onAdViewAdLoaded(view)
    }


    /**
     * Called when an ad opens an overlay that covers the screen.
     */
    override fun onAdOpened() {
        // An opened overlay reaches the caller as onAdViewAdDisplayed.
        listener.onAdViewAdDisplayed()
    }
}
