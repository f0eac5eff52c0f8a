package com.velvovik.internal.mediation

import com.velvovik.internal.JsonUtils
import org.json.JSONObject
import java.util.Locale

/**
 * type is the network id and network its display name. Remote parameters stay JSON until parsed.
 */
class AdUnitData(val type: Int, val network: String, val name: String = "", private var json: JSONObject? = null) {

    var params: HashMap<String, Any>? = null

    fun parseParams() {
        val json = this.json ?: return
        params = JsonUtils.toHashMap(json)
        this.json = null
    }

    fun getParameter(key: String): Any? {
        parseParams()
        return params?.get(key.lowercase(Locale.ROOT))
    }

    fun getStrParameter(key: String): String? = getParameter(key)?.toString()
}
