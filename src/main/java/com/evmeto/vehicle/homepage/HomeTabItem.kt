/*
 * Sealed base for home tab descriptors holding a title, subtitle and tag, each defaulting to
 * empty.
 */
package com.evmeto.vehicle.homepage

sealed class HomeTabItem(
        private val title: String = "",
        private val subtitle: String = "",
        private val tag: String = ""
) {
    fun getTitle() = title
    fun getSubtitle() = subtitle
    fun getTag() = tag
}
