/*
 * Maps each banner format to the adType label its post-load reports send.
 */
package com.evvilio.tapmindsads

/**
 * The banner formats, each with the label that reports carry.
 */
enum class TapMindAdFormat(val label: String) {
    BANNER("Banner"),
    MREC("MREC")
}
