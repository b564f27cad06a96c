/*
 * Top-level update-check response: an error code plus the release Data, with all-default values
 * when absent.
 */
package com.evmeto.vehicle.usercenter.update

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class UpdateInfo(
    @SerializedName("error")
    val error: Int = 0,
    @SerializedName("data")
    val data: Data = Data()
) : Serializable
