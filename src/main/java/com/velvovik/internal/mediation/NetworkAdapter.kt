/*
 * Holds one network's adapter configuration: its id, app id, enable flag, init state and a
 * parameter map filled from remote settings. loadSettings must run before parameters are read,
 * because it fills params, supplies a fallback adUnit and derives appId. getParameter then looks
 * in params first and falls back to the adUnit's own parameters.
 */
package com.velvovik.internal.mediation

import com.velvovik.internal.JsonUtils
import com.velvovik.internal.content.RequestBase
import com.velvovik.internal.content.UnitDataBuilder
import com.cleversolutions.ads.AdError
import java.util.Locale

internal abstract class NetworkAdapter : RequestBase("") {

    @JvmField
    var logTag: String? = null
    var error: AdError? = null
    var networkId = 33
    @JvmField
    var appId = ""

    @Volatile
    var initState = 1
    var enabled = true

    /**
     * An explicit logTag wins; otherwise the tag is the registry name plus "Adapter", so an id
     * with no name gives just "Adapter".
     */
    override fun getLogTag(): String {
        var tag = logTag
        if (tag == null) {
            tag = NetworkRegistry.getNetworkName(networkId) + "Adapter"
        }
        if (initState == 10) {
            tag += " > Initialization"
        }
        return tag
    }

    override fun getParameter(key: String): Any? {
        val params = this.params
        if (params != null) {
            // Keys in params are looked up lowercased, while the adUnit fallback receives the key
            // unchanged.
            val value = params[key.lowercase(Locale.ROOT)]
            if (value != null)
                return value
        }
        return adUnit?.getParameter(key)
    }

    fun setLogTag(tag: String?) {
        this.logTag = tag
    }

    fun setAppId(appID: String) {
        this.appId = appID
    }

    fun loadSettings(remoteData: RemoteData?, unit: AdUnitData?) {
        // The bounds check keeps ids beyond the settings array from throwing.
        if (remoteData != null && networkId < remoteData.settings.size) {
            val data = remoteData.settings[networkId]
            if (data != null) {
                params = JsonUtils.toHashMap(data)
                // The slot is cleared after parsing, so a second call with the same RemoteData
                // keeps the params already loaded.
                remoteData.settings[networkId] = null
            }
        }
        if (adUnit == null) {
            adUnit = unit ?: UnitDataBuilder(remoteData, networkId, null).data
        }
        // Only an empty appId is derived; for example networkId 4 reads "GameID", then "appid",
        // then falls back to "".
        if (appId.isEmpty()) {
            appId = when (networkId) {
                0 -> remoteData?.admobAppId
                1 -> getStrParameter("ApplicationID")
                4 -> getStrParameter("GameID")
                5 -> remoteData?.appLovinKey
                10 -> getStrParameter("AccountID")
                else -> null
            } ?: getStrParameter("appid") ?: ""
        }
    }
}
