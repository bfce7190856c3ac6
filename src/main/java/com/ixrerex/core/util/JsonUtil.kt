package com.ixrerex.core.util

import org.json.JSONException
import org.json.JSONObject

/**
 * Utility methods for appending values to JSON objects and merging JSON objects
 */
object JsonUtil {

    /**
     * Adds the specified parameter to the request body if its value is not null or empty
     *
     * @param value   The value to add
     * @param request The request to modify
     * @param name    The name of the new parameter
     */
    @Throws(JSONException::class)
    fun appendValue(request: JSONObject, name: String, value: String?) {
        // Both null and "" leave the request untouched, so the key is never written as empty.
        if (value.isNullOrEmpty()) return

        request.put(name, value)
    }

    @Throws(JSONException::class)
    fun mergeJsonObject(destination: JSONObject, source: JSONObject) {
        for (key in source.keys()) {
            if (source[key] is JSONObject) {
                if (!destination.has(key)) {
                    destination.put(key, JSONObject())
                }

                // Nested objects merge recursively, so keys already under the destination's object
                // are kept. If the destination holds a non-object value at this key, getJSONObject
                // throws JSONException.
                mergeJsonObject(
                    destination.getJSONObject(key),
                    source.getJSONObject(key)
                )
            } else {
                // Scalars and arrays replace any existing destination value; arrays are not
                // merged.
                destination.put(key, source[key])
            }
        }
    }
}
