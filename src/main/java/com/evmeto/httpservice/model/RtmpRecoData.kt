/*
 * Wraps the JSON "list" array of recommended room entries.
 */
package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * list stays null when the "list" key is absent.
 */
data class RtmpRecoData(
        @SerializedName("list")
        val list: List<RtmpReco>?
) : Serializable
