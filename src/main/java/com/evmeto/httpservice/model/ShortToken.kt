/*
 * Serializable token record; Gson SerializedName annotations bind snake_case JSON keys to
 * camelCase properties, and every field, including expireIn, is a nullable string.
 */
package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ShortToken : Serializable {
    @SerializedName("uid")
    var uid: String? = null

    @SerializedName("short_token")
    var shortToken: String? = null

    @SerializedName("biz_type")
    var bizType: String? = null

    @SerializedName("long_token_id")
    var longTokenId: String? = null

    @SerializedName("client_type")
    var clientType: String? = null

    /**
     * Kept as text, so it has to be parsed before any numeric comparison.
     */
    @SerializedName("expire_in")
    var expireIn: String? = null

    /**
     * Wraps each value in single quotes, so a null field prints as 'null'.
     */
    override fun toString(): String {
        return "ShortToken{" +
                "uid='" + uid + '\'' +
                ", shortToken='" + shortToken + '\'' +
                ", bizType='" + bizType + '\'' +
                ", longTokenId='" + longTokenId + '\'' +
                ", clientType='" + clientType + '\'' +
                ", expireIn='" + expireIn + '\'' +
                '}'
    }
}
