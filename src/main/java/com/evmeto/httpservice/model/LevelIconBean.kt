/*
 * Holds an icon reference split into a prefix and an icon string, read by Gson from the keys
 * urlPre and icon.
 */
package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class LevelIconBean : Serializable {
    @SerializedName("urlPre")
    var urlPre: String? = null
    @SerializedName("icon")
    var icon: String? = null

    /**
     * Prints both values with no separator between them, e.g. urlPre 'a' and icon 'b' give
     * LevelIconBean {urlPre = 'a'icon = 'b'}.
     */
    override fun toString(): String {
        return "LevelIconBean {" +
                "urlPre = '" + urlPre + '\'' +
                "icon = '" + icon + '\'' +
                '}'
    }
}
