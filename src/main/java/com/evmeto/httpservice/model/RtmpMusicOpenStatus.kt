/*
 * Holds a three-field status record that Gson reads from JSON under short keys.
 */
package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every field is a nullable String, so a missing key leaves it null.
 */
data class RtmpMusicOpenStatus(
        @SerializedName("dm_st")
        val dmSt: String?,
        @SerializedName("dm_um")
        val dmUm: String?,
        @SerializedName("dm_sp")
        val dmSp: String?
) : Serializable
