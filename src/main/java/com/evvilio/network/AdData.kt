package com.evvilio.network

/**
 * The mediation server's values that every report carries.
 */
data class AdData(val appId: String?, val placementId: String?, val requestId: String?, val versionId: String?)
