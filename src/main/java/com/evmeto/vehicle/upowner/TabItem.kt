package com.evmeto.vehicle.upowner

/**
 * A tab of the up-owner page: its title, the up-owner it belongs to and whether it is the
 * selected tab. The third argument is the initial selection; only the video tab starts selected.
 */
sealed class TabItem(val title: String, val upId: String?, var selected: Boolean)
