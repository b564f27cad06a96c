/*
 * Holds a room task's status, link, package and three icon sizes, filled from JSON by Gson and
 * passable between components as Serializable.
 */
package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every field is nullable, so keys missing from the JSON stay null; the JSON key "package" is
 * bound to packageX.
 */
data class RtmpRoomTaskConf(
    @SerializedName("status")
    val status: String?,
    @SerializedName("taskStatus")
    val taskStatus: String?,
    @SerializedName("package")
    val packageX: String?,
    @SerializedName("link")
    val link: String?,
    @SerializedName("icon")
    val icon: String?,
    @SerializedName("icon2x")
    val icon2x: String?,
    @SerializedName("icon3x")
    val icon3x: String?
) : Serializable
