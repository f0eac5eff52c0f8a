/*
 * Ad dimensions, with two presets: 320x50 banner and 300x250 rectangle.
 */
package com.cleversolutions.ads

class AdSize(val width: Int, val height: Int) {

    companion object {
        @JvmField
        val BANNER = AdSize(320, 50)
        @JvmField
        val MEDIUM_RECTANGLE = AdSize(300, 250)
    }
}
