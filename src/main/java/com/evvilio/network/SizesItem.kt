package com.evvilio.network

/**
 * A configured banner size; sizeId is what the reports carry.
 */
data class SizesItem(val sizeId: Int?, val width: Int?, val height: Int?)
