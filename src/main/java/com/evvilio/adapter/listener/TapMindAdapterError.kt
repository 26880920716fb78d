package com.evvilio.adapter.listener

/**
 * A failure handed to the mediation SDK's listeners.
 */
data class TapMindAdapterError(val code: Int, val message: String)
