package com.velvovik.internal.content

import com.velvovik.internal.mediation.AdUnitData
import com.velvovik.internal.mediation.NetworkRegistry
import com.velvovik.internal.mediation.RemoteData

/**
 * The remote unit of the network (and name, when given), else a new unit under its display name.
 */
internal class UnitDataBuilder(remoteData: RemoteData?, network: Int, name: String?) {

    val data: AdUnitData = remoteData?.units?.firstOrNull { it.type == network && (name == null || it.name == name) }
        ?: AdUnitData(network, NetworkRegistry.getNetworkDisplayName(network))
}
