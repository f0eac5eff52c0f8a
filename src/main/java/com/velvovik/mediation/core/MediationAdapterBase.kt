package com.velvovik.mediation.core

import com.velvovik.internal.mediation.AdUnitData
import com.velvovik.internal.mediation.NetworkAdapter

/**
 * The adapter of one network. supportBidding is a mask of format bits, 0x400 when the network bids,
 * 0x200 when a banner bidder also bids for native.
 */
open class MediationAdapterBase(network: Int) {

    internal val config: NetworkAdapter = object : NetworkAdapter() {}

    init {
        config.networkId = network
    }

    val logTag: String
        get() = config.getLogTag()

    open fun supportBidding(): Int = 0

    open fun isWaterfallAllowedWithBidding(): Boolean = true

    open fun migrateToMediation(mediation: Int) {
        throw UnsupportedOperationException("Migrate to mediation $mediation")
    }

    open fun connectToOwnMediation(unit: AdUnitData) {
        throw UnsupportedOperationException("Connect ${unit.network} to own mediation")
    }
}
