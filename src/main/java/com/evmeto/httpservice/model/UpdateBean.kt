/*
 * Carries an app-update check result: whether an update is needed or forced, version name and
 * code, file size, checksum, download URL, changelog and time.
 */
package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class UpdateBean : Serializable {
    /**
     * Flags and numbers, including needUpdate, versionCode and fileSize, are all strings, so
     * callers must parse them or compare them as text.
     */
    @SerializedName("needUpdate")
    var needUpdate: String? = null
    @SerializedName("fileSize")
    var fileSize: String? = null
    @SerializedName("beForceUpdateAll")
    var beForceUpdateAll: String? = null
    @SerializedName("versionName")
    var versionName: String? = null
    @SerializedName("versionCode")
    var versionCode: String? = null
    @SerializedName("fileMd5")
    var fileMd5: String? = null
    @SerializedName("changelog")
    var changelog: String? = null
    @SerializedName("updateTime")
    var updateTime: String? = null
    @SerializedName("fileUrl")
    var fileUrl: String? = null
    @SerializedName("upgradedPercent")
    var upgradedPercent: String? = null
}
