/*
 * Supplies the view that the slide-in and slide-out extension functions animate and check.
 */
package com.evmeto.vehicle.roomvod.playercontrol

import android.view.View

interface AnimatedControl {
    val view: View
}
