package com.velvovik.mediation

import com.cleversolutions.ads.AdSize
import com.velvovik.internal.mediation.AdUnitData
import com.velvovik.mediation.core.MediationAdapterBase

abstract class MediationAdapter(network: Int) : MediationAdapterBase(network) {

    /**
     * Returns the adapter's bid for formatBits, or null.
     */
    abstract fun initBidding(formatBits: Int, unit: AdUnitData, minimumSize: AdSize?): Any?
}
