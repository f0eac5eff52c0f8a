package com.velvovik.internal.mediation

import org.json.JSONObject

/**
 * Remote configuration of one format. settings holds a JSON object per network id.
 */
class RemoteData(
    var units: List<AdUnitData> = emptyList(),
    var timeout: Int = 0,
    var enabled: Boolean = true,
    var formatFlags: IntArray = IntArray(6),
    var settings: Array<JSONObject?> = arrayOfNulls(33),
    var admobAppId: String? = null,
    var appLovinKey: String? = null
)
