/*
 * Shows the QR-code login dialog on the given activity, or on ActivityTracker's top activity by
 * default, and does nothing if that activity is missing or finishing. Closing the dialog hides the
 * system UI again on the two player activities.
 */
package com.evmeto.vehicle.application.dialog

import android.app.Activity
import com.evmeto.vehicle.application.ActivityTracker
import com.evmeto.vehicle.application.login.qrcode.QrCodeLoginDialog
import com.evmeto.vehicle.roomrtmp.RtmpPlayerActivity2
import com.evmeto.vehicle.roomvod.VodPlayerActivity2

object DialogHelper {
@JvmStatic
@JvmOverloads
fun showDialog(activity: Activity? = ActivityTracker.getTopActivity()) {
    if (activity == null || activity.isFinishing || activity.isDestroyed) {
        return
    }
    // Checked again inside the block because the activity can finish between the call and the
    // moment the UI thread runs it.
    activity.runOnUiThread {
        if (activity.isFinishing || activity.isDestroyed) {
            return@runOnUiThread
        }
        val codeDialog = QrCodeLoginDialog(activity)
        codeDialog.setOnDismissListener {
            when (activity) {
                is RtmpPlayerActivity2 -> activity.hideSystemUi()
                is VodPlayerActivity2 -> activity.hideSystemUi()
            }
        }
        codeDialog.show()
    }
}
}
