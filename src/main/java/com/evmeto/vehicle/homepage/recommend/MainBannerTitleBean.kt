/*
 * Pairs a banner title with a mutable flag that marks the current slide.
 */
package com.evmeto.vehicle.homepage.recommend

data class MainBannerTitleBean(val title: String, var selected: Boolean)
