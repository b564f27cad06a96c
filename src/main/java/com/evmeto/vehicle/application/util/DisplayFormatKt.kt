/*
 * Formats values for display: dp to pixels through DensityUtils, a two-field duration, and a hot
 * number that falls back to "-" on any exception.
 */
package com.evmeto.vehicle.application.util

import com.evmeto.lib.utils.DYNumberUtils
import com.evmeto.lib.utils.DensityUtils

fun Number.dpToPx(): Int = DensityUtils.dipToPx(this.toFloat())

val Number.dpToPx: Int get() = dpToPx()

@JvmName("dpToPxOf")
fun dpToPx(value: Number): Int = value.dpToPx()

private fun padTimeUnit(value: Long) =
        if (0 > value || 9 < value) value.toString() else "0" + value

fun formatDuration(duration: Long): String {
    var timeLeft = duration

    if (timeLeft <= 0) return "00:00"

    // For example, 125 gives "02:05"; the first field has no cap, so 3600 gives "60:00".
    return "${padTimeUnit(timeLeft / 60)}:${padTimeUnit(timeLeft % 60)}"
}

fun formatHotNum(hotNum: String?): String {
    return try {
        DYNumberUtils.getHotNum(hotNum?.cleanString())
    } catch (e: Exception) {
        return "-"
    }
}

@JvmName("formatDurationOf")
fun Long.formatDuration(): String = formatDuration(this)
