package com.velvovik.internal.services

import com.cleversolutions.ads.AdError
import com.velvovik.mediation.core.MediationAdapterBase

internal object ServiceLocator {

    /**
     * A network with no registered adapter gets a placeholder whose config holds an error with the
     * given code. It is kept in adapters, so it answers again.
     */
    fun getAdapter(adapters: HashMap<Int, MediationAdapterBase>, network: Int, name: String?, code: Int): MediationAdapterBase {
        return adapters.getOrPut(network) {
            val adapter = MediationAdapterBase(network)
            adapter.config.error = AdError(code, "No adapter registered for network $network, unit ${name ?: ""}")
            adapter
        }
    }
}
