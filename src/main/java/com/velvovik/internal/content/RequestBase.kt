/*
 * Base for requests, whose id doubles as the log tag and whose parameters are looked up first in
 * their own params.
 */
package com.velvovik.internal.content

import com.velvovik.internal.mediation.AdUnitData

internal abstract class RequestBase(val id: String) {

    var params: HashMap<String, Any>? = null
    var adUnit: AdUnitData? = null

    open fun getLogTag(): String = id

    /**
     * Own params take priority over the ad unit.
     */
    open fun getParameter(key: String): Any? {
        // The key is matched exactly in params but lowercased for the ad unit.
        return params?.get(key) ?: adUnit?.getParameter(key)
    }

    fun getStrParameter(key: String): String? = getParameter(key)?.toString()
}
