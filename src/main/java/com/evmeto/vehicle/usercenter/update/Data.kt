/*
 * Holds the release details returned by an update check: the offered version, the full package
 * URL, its size and MD5, the changelog and update flags. Every field has a default, so the data
 * class also has a no-argument constructor, and Gson leaves fields that are absent from the JSON
 * at those defaults.
 */
package com.evmeto.vehicle.usercenter.update

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The four diff fields default to null rather than empty, so a response without a diff package
 * leaves them null.
 */
data class Data(
    @SerializedName("needUpdate")
    val needUpdate: Int = 0,
    @SerializedName("versionCode")
    val versionCode: Int = 0,
    @SerializedName("versionName")
    val versionName: String = "",
    @SerializedName("fileUrl")
    val fileUrl: String = "",
    @SerializedName("fileSize")
    val fileSize: Int = 0,
    @SerializedName("fileMd5")
    val fileMd5: String = "",
    @SerializedName("updateTime")
    val updateTime: Int = 0,
    @SerializedName("changelog")
    val changelog: String = "",
    @SerializedName("beForceUpdateAll")
    val beForceUpdateAll: Int = 0,
    @SerializedName("upgradedPercent")
    val upgradedPercent: String = "",
    @SerializedName("newSilence")
    val newSilence: Int = 0,
    @SerializedName("changeType")
    val changeType: String? = null,
    @SerializedName("diffFileUrl")
    val diffFileUrl: String? = null,
    @SerializedName("diffFileMd5")
    val diffFileMd5: String? = null,
    @SerializedName("diffSize")
    val diffSize: Int? = null
) : Serializable
