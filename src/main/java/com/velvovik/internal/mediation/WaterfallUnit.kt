/*
 * Pairs an ad unit with its request. config resolves the network's adapter, storing a placeholder
 * with error code 4 when none is registered.
 */
package com.velvovik.internal.mediation

import com.velvovik.internal.content.AdRequest
import com.velvovik.internal.services.ServiceLocator
import com.velvovik.internal.services.Services

internal class WaterfallUnit(val data: AdUnitData, val request: AdRequest) {

    val config: NetworkAdapter = ServiceLocator.getAdapter(Services.adapters, data.type, data.name, 4).config
}
