package com.velvovik.sdk

/**
 * value indexes RemoteData.formatFlags; bit is the format's bit in an adapter's supportBidding mask.
 */
enum class AdFormat(val value: Int, val label: String) {
    BANNER(0, "Banner"),
    REWARDED(2, "Rewarded"),
    NATIVE(3, "Native"),
    MEDIUM_RECTANGLE(5, "MediumRectangle");

    val bit: Int
        get() = 1 shl value
}
