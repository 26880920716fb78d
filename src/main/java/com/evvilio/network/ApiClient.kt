/*
 * Posts one JSON report per ad event to the mediation server. The body is built on the calling
 * thread, then a fresh thread opens, writes and closes an HTTP connection. Callers therefore never
 * wait on the network, and the order in which reports reach the server is not fixed.
 */
package com.evvilio.network

import android.util.Log
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Sends each ad event to the mediation server at baseUrl, which the app gives.
 */
class ApiClient(private val baseUrl: String) {

    /**
     * POSTs the event as JSON off the main thread. A server that can't be reached is logged, so it
     * never breaks an ad.
     */
    fun callImpressionRequestAPI(
        appId: String,
        adapterId: String,
        placementId: String,
        adType: String,
        event: String,
        message: String,
        partner: String,
        status: String,
        requestId: String,
        versionId: String,
        responseId: String,
        arg1: String,
        arg2: String,
        revenue: Long,
        arg3: String,
        sizeId: String,
        arg4: String
    ) {
        // All values are strings except revenue, which JSONObject keeps as a number, so the server
        // reads 2500 rather than "2500".
        val body = JSONObject(
            mapOf(
                "appId" to appId, "adapterId" to adapterId, "placementId" to placementId, "adType" to adType,
                "event" to event, "message" to message, "partner" to partner, "status" to status,
                "requestId" to requestId, "versionId" to versionId, "responseId" to responseId, "arg1" to arg1,
                "arg2" to arg2, "revenue" to revenue, "arg3" to arg3, "sizeId" to sizeId, "arg4" to arg4
            )
        ).toString()
        Thread {
            try {
                // The path is appended directly, so baseUrl must end with "/"; the tests pass the
                // server's "/" URL to reach "/impression".
                val connection = URL(baseUrl + "impression").openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body.toByteArray()) }
                // Reading responseCode sends the request and waits for the server's answer, which
                // is logged with the event name.
                Log.d("ApiClient", "$event: ${connection.responseCode}")
                connection.disconnect()
            } catch (e: IOException) {
                Log.e("ApiClient", "$event not sent", e)
            }
        }.start()
    }
}
