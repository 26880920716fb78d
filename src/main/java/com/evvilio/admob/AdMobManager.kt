/*
 * Starts AdMob banner and native loads and holds the state their listeners share. loadBannerAd
 * picks the view type from the ad unit id, attaches a per-request banner listener and starts the
 * load. On success that listener calls createLoadedBannerListener, stores the result in
 * loadedBannerListener and installs it on the view. loadNativeAd gives one NativeAdLoadListener to
 * AdLoader as both the native callback and the ad listener, and that listener stores each loaded
 * ad in nativeAd. Both fields hold only the latest value across every request made through this
 * manager.
 */
package com.evvilio.admob

import android.content.Context
import com.evvilio.adapter.listener.TapMindAdapterResponseParameters
import com.evvilio.ads.banner.TapMindAdViewAdapterListener
import com.evvilio.ads.native_.TapMindNativeAdAdapterListener
import com.evvilio.network.AdData
import com.evvilio.network.ApiClient
import com.evvilio.network.DataItem
import com.evvilio.tapmindsads.TapMindAdFormat
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.nativead.NativeAd

/**
 * The adapter's start: loads AdMob banners and native ads and reports every event through
 * apiClient.
 */
class AdMobManager(val apiClient: ApiClient) {

    /**
     * The listener that createLoadedBannerListener built at the last banner load.
     */
    var loadedBannerListener: AdListener? = null

    /**
     * The latest loaded native ad.
     */
    var nativeAd: NativeAd? = null

    /**
     * Loads a banner; an ad unit id that begins with "/" is a Google Ad Manager unit.
     */
    fun loadBannerAd(
        context: Context,
        parameters: TapMindAdapterResponseParameters,
        format: TapMindAdFormat,
        item: DataItem?,
        data: AdData,
        arg1: String,
        arg2: String,
        arg3: String,
        arg4: String,
        listener: TapMindAdViewAdapterListener
    ) {
        // The when covers every enum constant, so adding a format requires a size here. MREC asks
        // for 300x250 and BANNER for 320x50; these are the sizes later matched against the item's
        // configured sizes.
        val size = when (format) {
            TapMindAdFormat.MREC -> AdSize.MEDIUM_RECTANGLE
            TapMindAdFormat.BANNER -> AdSize.BANNER
        }
        // For example, "/6499/banner" takes the Ad Manager branch and "ca-app-pub-1/2" the AdView
        // branch; apart from the view, request and listener types, both branches set up the view
        // the same way.
        if (parameters.adUnitId.startsWith("/")) {
            val view = AdManagerAdView(context)
            view.adUnitId = parameters.adUnitId
            view.setAdSizes(size)
            // The listener is attached before loadAd is called, so the outcome of this request is
            // delivered to it.
            view.adListener = AdManagerBannerAdListener(view, item, this, data, arg1, arg2, arg3, arg4, format, listener)
            view.loadAd(AdManagerAdRequest.Builder().build())
        } else {
            val view = AdView(context)
            view.adUnitId = parameters.adUnitId
            view.setAdSize(size)
            view.adListener = BannerAdListener(view, item, this, data, arg1, arg2, arg3, arg4, format, listener)
            view.loadAd(AdRequest.Builder().build())
        }
    }

    /**
     * Builds the listener that replaces the banner listener once the banner has loaded: it forwards
     * click, close and open to listener and reports each.
     */
    fun createLoadedBannerListener(
        format: TapMindAdFormat,
        listener: TapMindAdViewAdapterListener,
        adapterId: String,
        partner: String,
        data: AdData,
        responseId: String?,
        arg1: String,
        arg2: String,
        arg3: String,
        sizeId: String,
        arg4: String
    ): AdListener? = object : AdListener() {

        // The first load report hard-codes "Banner", but adType here is format.label, so an MREC
        // banner reports "MREC". Revenue is always 0, and a null responseId is sent as "null".
        private fun report(event: String) = apiClient.callImpressionRequestAPI(
            data.appId.toString(),
            adapterId,
            data.placementId.toString(),
            format.label,
            event,
            "",
            partner,
            "SUCCESS",
            data.requestId.toString(),
            data.versionId.toString(),
            responseId.toString(),
            arg1,
            arg2,
            0,
            arg3,
            sizeId,
            arg4
        )

        // Each event is forwarded to the caller first and then reported; the report itself goes
        // out on its own thread.
        override fun onAdClicked() {
            listener.onAdViewAdClicked()
            report("onAdClicked")
        }

        override fun onAdClosed() {
            listener.onAdViewAdHidden()
            report("onAdClosed")
        }

        override fun onAdOpened() {
            listener.onAdViewAdDisplayed()
            report("onAdOpened")
        }
    }

    /**
     * Loads a native ad through one NativeAdLoadListener.
     */
    fun loadNativeAd(
        context: Context,
        parameters: TapMindAdapterResponseParameters,
        item: DataItem,
        data: AdData,
        arg1: String,
        arg2: String,
        arg3: String,
        arg4: String,
        arg5: String,
        arg6: String,
        arg7: String,
        listener: TapMindNativeAdAdapterListener
    ) {
        // One object serves both roles, so a successful load and a failure of this request reach
        // the same instance and share its report fields.
        val adListener = NativeAdLoadListener(this, parameters, context, listener, data, arg1, arg2, arg3, arg4, item, arg5, arg6, arg7)
        AdLoader.Builder(context, parameters.adUnitId)
            .forNativeAd(adListener)
            .withAdListener(adListener)
            .build()
            .loadAd(AdRequest.Builder().build())
    }

    /**
     * The base native listener: hands each loaded ad to listener.
     */
    open class BaseNativeAdListener(
        parameters: TapMindAdapterResponseParameters,
        context: Context,
        private val listener: TapMindNativeAdAdapterListener,
        data: AdData,
        arg5: String,
        arg6: String,
        arg7: String,
        arg1: String,
        arg2: String,
        arg3: String,
        sizeId: String,
        arg4: String
    ) : AdListener(), NativeAd.OnNativeAdLoadedListener {

        /**
         * NativeAdLoadListener calls this through super before adding its own tracking.
         */
        override fun onNativeAdLoaded(nativeAd: NativeAd) {
            listener.onNativeAdLoaded(nativeAd)
        }
    }
}
