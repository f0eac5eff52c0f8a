/*
 * Stand-ins for the ad networks' adapters, which the host app registers in Services.adapters.
 * No ad network is called: each answers from what it is given.
 */
package com.velvovik.stubs

import com.cleversolutions.ads.AdSize
import com.velvovik.internal.mediation.AdUnitData
import com.velvovik.mediation.MediationAdapter
import com.velvovik.mediation.core.MediationAdapterBase
import com.velvovik.mediation.core.MediationRtbAdapter

/** A network served by its own adapter kind only, or by NetworkRegistry.createBidder. */
class StubAdapter(network: Int, private val mask: Int = 0, private val waterfallWithBidding: Boolean = true) :
    MediationAdapterBase(network) {
    override fun supportBidding() = mask
    override fun isWaterfallAllowedWithBidding() = waterfallWithBidding
}

/** A bidding network: its bid names the unit and the format bits, for bits its mask holds. */
class StubBiddingAdapter(network: Int, private val mask: Int) : MediationAdapter(network) {
    var migratedTo: Int? = null
    val connected = ArrayList<AdUnitData>()

    override fun supportBidding() = mask

    override fun initBidding(formatBits: Int, unit: AdUnitData, minimumSize: AdSize?): Any {
        require(mask and formatBits == formatBits) { "format bits $formatBits not supported" }
        return "${unit.name} bits $formatBits" + (minimumSize?.let { " min ${it.width}x${it.height}" } ?: "")
    }

    override fun migrateToMediation(mediation: Int) {
        migratedTo = mediation
    }

    override fun connectToOwnMediation(unit: AdUnitData) {
        connected.add(unit)
    }
}

/** A real-time bidding network. */
class StubRtbAdapter(network: Int, private val mask: Int) : MediationRtbAdapter(network) {
    override fun supportBidding() = mask
}
