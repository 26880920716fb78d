/*
 * Runs AdMobManager under Robolectric with a MockWebServer receiving every report. Each test
 * starts a load, reads the caller callbacks recorded in events, and takes reports one at a time
 * with report(), checking their shared fields with assertReport. ApiClient posts each report from
 * its own thread, so reports are awaited with a timeout and, when several are due at once, sorted
 * before they are compared.
 */
package com.evvilio.admob

import android.view.View
import com.evvilio.adapter.listener.TapMindAdapterError
import com.evvilio.adapter.listener.TapMindAdapterResponseParameters
import com.evvilio.ads.banner.TapMindAdViewAdapterListener
import com.evvilio.ads.native_.TapMindNativeAdAdapterListener
import com.evvilio.network.AdData
import com.evvilio.network.ApiClient
import com.evvilio.network.DataItem
import com.evvilio.network.SizesItem
import com.evvilio.tapmindsads.TapMindAdFormat
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.nativead.NativeAd
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

/**
 * The adapter end to end: the Google Mobile Ads stand-in loads, MockWebServer is the mediation server.
 */
@RunWith(RobolectricTestRunner::class)
class AdMobManagerTest {

    private val server = MockWebServer()
    private lateinit var manager: AdMobManager
    /**
     * Records caller callbacks in arrival order: loaded views and native ads, errors, and the
     * strings "clicked", "hidden" and "displayed".
     */
    private val events = mutableListOf<Any>()
    /**
     * Two configured sizes, 320x50 with id 7 and 300x250 with id 9, so BANNER loads expect "7" and
     * MREC loads expect "9".
     */
    private val item = DataItem("admob-1", "google", listOf(SizesItem(7, 320, 50), SizesItem(9, 300, 250)))
    private val data = AdData("app", "placement", "request", "v1")

    private val bannerListener = object : TapMindAdViewAdapterListener {
        override fun onAdViewAdLoaded(view: View) { events += view }
        override fun onAdViewAdLoadFailed(error: TapMindAdapterError) { events += error }
        override fun onAdViewAdClicked() { events += "clicked" }
        override fun onAdViewAdHidden() { events += "hidden" }
        override fun onAdViewAdDisplayed() { events += "displayed" }
    }

    private val nativeListener = object : TapMindNativeAdAdapterListener {
        override fun onNativeAdLoaded(nativeAd: NativeAd) { events += nativeAd }
        override fun onNativeAdLoadFailed(error: TapMindAdapterError) { events += error }
    }

    @Before
    fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse()
        }
        // server.url("/") ends with "/", so ApiClient's baseUrl + "impression" posts to
        // /impression, the path that report() checks.
        manager = AdMobManager(ApiClient(server.url("/").toString()))
    }

    @After
    fun stop() = server.shutdown()

    private fun loadBanner(adUnitId: String, format: TapMindAdFormat) = manager.loadBannerAd(
        RuntimeEnvironment.getApplication(), TapMindAdapterResponseParameters(adUnitId), format, item, data,
        "a1", "a2", "a3", "a4", bannerListener
    )

    private fun loadNative(adUnitId: String) = manager.loadNativeAd(
        RuntimeEnvironment.getApplication(), TapMindAdapterResponseParameters(adUnitId), item, data,
        "a1", "a2", "a3", "a4", "a5", "a6", "a7", nativeListener
    )

    /** The next report the server received. */
    private fun report(): JSONObject {
        // takeRequest returns null after five seconds without a report, and !! then fails the test
        // instead of letting it hang.
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("POST /impression", "${request.method} ${request.path}")
        return JSONObject(request.body.readUtf8())
    }

    private fun JSONObject.assertReport(adType: String, event: String, sizeId: String, responseId: String?) {
        assertEquals(
            listOf("app", "admob-1", "placement", adType, event, "google", "SUCCESS", "request", "v1"),
            listOf("appId", "adapterId", "placementId", "adType", "event", "partner", "status", "requestId", "versionId").map(::getString)
        )
        assertEquals(listOf("a1", "a2", "a3", "a4"), listOf("arg1", "arg2", "arg3", "arg4").map(::getString))
        assertEquals(sizeId, getString("sizeId"))
        // responseId.toString() turns an expected null into "null", which matches the text
        // ApiClient receives when there is no response info.
        assertEquals(responseId.toString(), getString("responseId"))
    }

    @Test
    fun adViewBannerLoadReportsMatchedSizeAndHandsOverView() {
        // An ad unit id without a leading "/" takes the AdView path; MREC requests 300x250, which
        // matches the entry with id 9.
        loadBanner("ca-app-pub-1/2", TapMindAdFormat.MREC)

        val view = events.single() as AdView
        report().assertReport("Banner", "onAdLoaded", "9", view.responseInfo.responseId)
        // The view handed to the caller already carries the replacement listener built by
        // createLoadedBannerListener.
        assertSame(manager.loadedBannerListener, view.adListener)
    }

    @Test
    fun adManagerBannerLoadTakesFirstSizeAndHandsOverView() {
        // The leading "/" selects AdManagerAdView; BANNER requests 320x50, which is the first
        // configured entry, id 7.
        loadBanner("/6499/banner", TapMindAdFormat.BANNER)

        val view = events.single() as AdManagerAdView
        report().assertReport("Banner", "onAdLoaded", "7", view.responseInfo.responseId)
        assertSame(manager.loadedBannerListener, view.adListener)
    }

    @Test
    fun clickCloseAndOpenAfterLoadReachListenerAndAreReported() {
        loadBanner("ca-app-pub-1/2", TapMindAdFormat.MREC)
        val view = events.removeAt(0) as AdView
        // Consumes the load report, so the next three takes are the click, close and open reports.
        report()

        view.adListener.onAdClicked()
        view.adListener.onAdClosed()
        view.adListener.onAdOpened()

        assertEquals(listOf("clicked", "hidden", "displayed"), events)
        // The three reports come from separate threads and may arrive in any order, so they are
        // sorted by event name first: onAdClicked, onAdClosed, onAdOpened.
        val reports = List(3) { report() }.sortedBy { it.getString("event") }
        // adType is "MREC" here because the replacement listener reports format.label, unlike the
        // fixed "Banner" of the load report.
        listOf("onAdClicked", "onAdClosed", "onAdOpened").forEachIndexed { i, event ->
            reports[i].assertReport("MREC", event, "9", view.responseInfo.responseId)
        }
    }

    @Test
    fun bannerPaidEventReportsValueMicrosWithSizeMatchedAtLoad() {
        loadBanner("ca-app-pub-1/2", TapMindAdFormat.MREC)
        val view = events.single() as AdView
        report()

        // Calling the view's paid-event listener directly runs reportRevenue with the size id
        // captured at load.
        view.onPaidEventListener.onPaidEvent(AdValue(2500))

        val revenue = report()
        revenue.assertReport("Banner", "revenue", "9", view.responseInfo.responseId)
        assertEquals(2500, revenue.getLong("revenue"))
    }

    @Test
    fun bannerLoadFailureGives204AndIsReported() {
        // The test expects an empty ad unit id to fail the load, and the AdView path reports that
        // failure under the event name "onAdFailedToLoad 2".
        loadBanner("", TapMindAdFormat.BANNER)

        val error = events.single() as TapMindAdapterError
        assertEquals(204, error.code)
        val failure = report()
        // The failure report has an empty size id, and the test expects no response info, so the
        // response id is sent as "null".
        failure.assertReport("Banner", "onAdFailedToLoad 2", "", null)
        assertEquals(error.message, failure.getString("message"))
    }

    @Test
    fun nativeLoadHandsAdToListenerAndKeepsIt() {
        loadNative("ca-app-pub-1/3")

        val ad = events.single() as NativeAd
        assertSame(ad, manager.nativeAd)
        report().assertReport("Native", "onAdLoaded", "", ad.responseInfo.responseId)
    }

    @Test
    fun nativePaidEventReportsValueMicros() {
        loadNative("ca-app-pub-1/3")
        val ad = events.single() as NativeAd
        report()

        ad.onPaidEventListener.onPaidEvent(AdValue(4000))

        val revenue = report()
        revenue.assertReport("Native", "revenue", "", ad.responseInfo.responseId)
        assertEquals(4000, revenue.getLong("revenue"))
    }

    @Test
    fun nativeLoadFailureGives204AndReportsLatestAdResponseId() {
        loadNative("ca-app-pub-1/3")
        val ad = events.removeAt(0) as NativeAd
        report()

        // A second load with an empty ad unit id fails while manager.nativeAd still holds the
        // first ad.
        loadNative("")

        assertEquals(204, (events.single() as TapMindAdapterError).code)
        // The failure report therefore carries the first ad's response id, and the failure leaves
        // manager.nativeAd unchanged.
        report().assertReport("Native", "onAdFailedToLoad", "", ad.responseInfo.responseId)
        assertSame(ad, manager.nativeAd)
    }
}
