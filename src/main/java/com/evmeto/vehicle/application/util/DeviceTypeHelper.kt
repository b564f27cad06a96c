package com.evmeto.vehicle.application.util

import android.content.res.Configuration
import com.evmeto.lib.utils.AppContext

/**
 * What kind of screen the app runs on, from the current configuration.
 */
object DeviceTypeHelper {

    /**
     * A TV or a car head unit set up as a television.
     */
    fun isTv(): Boolean {
        val uiMode = AppContext.getContext().resources.configuration.uiMode
        return uiMode and Configuration.UI_MODE_TYPE_MASK == Configuration.UI_MODE_TYPE_TELEVISION
    }

    /**
     * A screen whose smallest side is at least 600dp.
     */
    fun isTablet(): Boolean = AppContext.getContext().resources.configuration.smallestScreenWidthDp >= 600
}
