package com.evvilio.adapter.listener

/**
 * What the mediation core hands the adapter for one request.
 */
class TapMindAdapterResponseParameters(val adUnitId: String)
