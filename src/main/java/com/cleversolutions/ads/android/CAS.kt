/*
 * Global settings singleton whose debugMode flag is shared by the whole process.
 */
package com.cleversolutions.ads.android

object CAS {

    @JvmField
    val settings = Settings()

    class Settings {
        @JvmField
        var debugMode = false
    }
}
