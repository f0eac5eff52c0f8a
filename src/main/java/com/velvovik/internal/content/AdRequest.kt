/*
 * One ad request, holding its format, its price, the adapter serving it and a network name
 * recorded on it.
 */
package com.velvovik.internal.content

import com.velvovik.internal.mediation.NetworkAdapter
import com.velvovik.mediation.core.MediationAdapterBase
import com.velvovik.sdk.AdFormat

internal class AdRequest(var format: AdFormat, casId: String) : RequestBase(casId), Cloneable {

    var priceCpm = 0.0
    var adapter: MediationAdapterBase? = null
    var adUnitNetwork: String? = null

    fun canRequest(config: NetworkAdapter): Boolean = config.enabled && config.error == null

    /**
     * super.clone is a shallow copy, so the copy shares adapter, adUnit and params with the
     * original.
     */
    public override fun clone(): AdRequest = super.clone() as AdRequest
}
