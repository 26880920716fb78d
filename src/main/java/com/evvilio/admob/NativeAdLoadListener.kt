/*
 * Handles one native ad request from AdLoader: as a NativeAd.OnNativeAdLoadedListener it receives
 * each loaded ad, and as an AdListener it receives load failures. On load it first lets
 * BaseNativeAdListener hand the ad to the caller, then records the ad in manager.nativeAd,
 * attaches a paid-event handler and posts the load report. On failure it posts a report and hands
 * the caller a 204 error. Every report uses adType "Native", an empty size id and the values arg1
 * to arg4, while arg5 to arg7 are passed only to the base class.
 */
package com.evvilio.admob

import android.content.Context
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.evvilio.adapter.listener.TapMindAdapterError
import com.evvilio.adapter.listener.TapMindAdapterResponseParameters
import com.evvilio.ads.native_.TapMindNativeAdAdapterListener
import com.evvilio.network.AdData
import com.evvilio.network.DataItem

/**
 * Reports native load, failure and paid events through manager.apiClient. item is non-null here, so
 * adapterId and partner are read directly from it.
 */
class NativeAdLoadListener(
    manager: AdMobManager,
    parameters: TapMindAdapterResponseParameters,
    context: Context,
    listener: TapMindNativeAdAdapterListener,
    data: AdData,
    arg1: String,
    arg2: String,
    arg3: String,
    arg4: String,
    item: DataItem,
    arg5: String,
    arg6: String,
    arg7: String
) : AdMobManager.BaseNativeAdListener(parameters, context, listener, data, arg5, arg6, arg7, arg1, arg2, arg3, "", arg4) {

    /**
     * Stored because the SDK callbacks take no arguments, so every report rebuilds its fields from
     * these values.
     */
    private val manager = manager
    /**
     * This class keeps its own copy of listener because the base class holds its copy as private
     * and this class cannot read it.
     */
    private val listener = listener
    private val data = data
    private val arg1 = arg1
    private val arg2 = arg2
    private val arg3 = arg3
    private val arg4 = arg4
    /**
     * item is non-null, so adapterId and partner are read with a plain dot, but a null field still
     * reaches the report as "null" through toString().
     */
    private val item = item

    /**
     * reportRevenue takes the ad and every report value as parameters, so each paid-event lambda
     * carries the values of its own request.
     */
    companion object {

        /**
         * Reports the paid-event revenue of a loaded native ad.
         */
        private fun reportRevenue(
            manager: AdMobManager,
            data: AdData,
            item: DataItem,
            ad: NativeAd,
            arg1: String,
            arg2: String,
            arg3: String,
            arg4: String,
            adValue: AdValue
        ) {

            // The size id is always empty for native ads. valueMicros is in millionths of the
            // currency unit, e.g. 0.004 is sent as 4000.
            manager.apiClient.callImpressionRequestAPI(
                data.appId.toString(),
                item.adapterId.toString(),
                data.placementId.toString(),
                "Native",
                "revenue",
                "",
                item.partner.toString(),
                "SUCCESS",
                data.requestId.toString(),
                data.versionId.toString(),
                ad.responseInfo?.responseId.toString(),
                arg1,
                arg2,
                adValue.valueMicros,
                arg3,
                "",
                arg4
            )
        }

    }


    /**
     * Failure is the only AdListener callback handled here; neither this class nor
     * BaseNativeAdListener overrides click, close or open.
     */
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        // No NativeAd is passed on failure, so the response id is read from manager.nativeAd, the
        // latest loaded ad. It becomes the text "null" when either value is null.
        manager.apiClient.callImpressionRequestAPI(
            data.appId.toString(),
            item.adapterId.toString(),
            data.placementId.toString(),
            "Native",
            "onAdFailedToLoad",
            loadAdError.message,
            item.partner.toString(),
            "SUCCESS",
            data.requestId.toString(),
            data.versionId.toString(),
            manager.nativeAd?.responseInfo?.responseId.toString(),
            arg1,
            arg2,
            0,
            arg3,
            "",
            arg4
        )
        // Every load failure reaches the listener as code 204 with only the SDK message.
        listener.onNativeAdLoadFailed(TapMindAdapterError(204, loadAdError.message))
    }

    /**
     * This runs once per loaded ad. Ads from separate requests each run through their own
     * listener, but they all share manager.nativeAd.
     */
    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        // The base handling runs first, then manager.nativeAd keeps the latest ad, replacing any
        // earlier one.
        super.onNativeAdLoaded(nativeAd)
        manager.nativeAd = nativeAd

        // Each loaded ad gets its own paid listener, bound to the report fields of this request.
        nativeAd.setOnPaidEventListener { reportRevenue(manager, data, item, nativeAd, arg1, arg2, arg3, arg4, it) }

        // This is sent after the paid handler is attached; the load report always carries revenue
        // 0 and the response id of this ad.
        manager.apiClient.callImpressionRequestAPI(
            data.appId.toString(),
            item.adapterId.toString(),
            data.placementId.toString(),
            "Native",
            "onAdLoaded",
            "",
            item.partner.toString(),
            "SUCCESS",
            data.requestId.toString(),
            data.versionId.toString(),
            nativeAd.responseInfo?.responseId.toString(),
            arg1,
            arg2,
            0,
            arg3,
            "",
            arg4
        )
    }
}
