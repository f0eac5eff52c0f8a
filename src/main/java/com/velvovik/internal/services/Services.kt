package com.velvovik.internal.services

import com.velvovik.mediation.core.MediationAdapterBase

/**
 * adapters holds the adapters the host registers, by network id.
 */
internal object Services {

    @JvmField
    val adapters = HashMap<Int, MediationAdapterBase>()
    @JvmField
    val config = Config()

    class Config {
        var testMode = false

        fun isTestMode() = testMode
    }
}
