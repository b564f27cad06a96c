/*
 * Returns the id from SecureIdManager, read through an AndroidIdSource, and turns a null or empty
 * result into an empty string.
 */
package app.device

import android.annotation.SuppressLint
import android.text.TextUtils
import app.device.id.AndroidIdSource
import app.device.id.SecureIdManager

/**
 * Provides device id.
 */
object DeviceIdProvider {

    @SuppressLint("HardwareIds")
    fun getDeviceId(): String {
        var diced = SecureIdManager.getSecureId(AndroidIdSource())
        if (TextUtils.isEmpty(diced)) {
            diced = ""
        }
        return diced
    }
}
