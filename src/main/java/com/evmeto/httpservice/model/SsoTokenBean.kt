/*
 * Holds the pair of tokens from a single-sign-on response: a structured short token and a plain
 * long-token string.
 */
package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class SsoTokenBean : Serializable {
    @SerializedName("short_token")
    var shortToken: ShortToken? = null
    @SerializedName("long_token")
    var longToken: String? = null

    /**
     * Renders, for example, SsoTokenBean{longToken='abc', shortToken=null}. Null fields print as
     * null.
     */
    override fun toString(): String {
        return "SsoTokenBean{" +
                "longToken='" + longToken + '\''.toString() +
                ", shortToken=" + shortToken +
                '}'.toString()
    }
}
