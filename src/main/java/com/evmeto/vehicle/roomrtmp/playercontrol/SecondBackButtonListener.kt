/*
 * Second back handler; it asks the clicked view's activity to handle a back press.
 */
package com.evmeto.vehicle.roomrtmp.playercontrol

import android.view.View
import com.evmeto.lib.utils.ActivityUtils

internal object SecondBackButtonListener : View.OnClickListener {

    override fun onClick(v: View) {
        ActivityUtils.findActivity(v).onBackPressed()
    }

}
