package com.evvilio.network

/**
 * One configured ad network, with the banner sizes it serves.
 */
data class DataItem(val adapterId: String?, val partner: String?, val sizes: List<SizesItem>?)
