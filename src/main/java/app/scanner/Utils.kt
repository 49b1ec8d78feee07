/*
 * Each read of gson returns JsonUtils.converter(), creating it on first use.
 */
package app.scanner

import com.google.gson.Gson

object Utils {
    val gson: Gson
        get() = JsonUtils.converter()
}
