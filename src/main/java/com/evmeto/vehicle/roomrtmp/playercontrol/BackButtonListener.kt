/*
 * Click handler that finds the clicked view's activity and triggers its back-press handling.
 */
package com.evmeto.vehicle.roomrtmp.playercontrol

import android.view.View
import com.evmeto.lib.utils.ActivityUtils

internal object BackButtonListener : View.OnClickListener {

    override fun onClick(v: View) {
        ActivityUtils.findActivity(v).onBackPressed()
    }
}
