/*
 * Copies a JSON object's top-level entries into a HashMap, so nested objects stay as JSONObject
 * values.
 */
package com.velvovik.internal

import org.json.JSONObject

internal object JsonUtils {

    /**
     * Keys are kept as given.
     */
    fun toHashMap(json: JSONObject): HashMap<String, Any> {
        val map = HashMap<String, Any>()
        for (key in json.keys()) {
            map[key] = json.get(key)
        }
        return map
    }
}
