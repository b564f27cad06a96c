/*
 * Enumerates the offered playback speeds with display labels and finds one by exact float value,
 * or returns null when none matches.
 */
package com.evmeto.vehicle.roomvod.player.multispeed

enum class MultiSpeed(
    val value: Float,
    panel: String? = null,
    entry: String? = null
) {
    X_0_50(0.5f),
    X_0_75(0.75f),
    X_1_00(1.0f, entry = "倍速"),
    X_1_25(1.25f),
    X_1_50(1.5f),
    X_2_00(2.0f);

    /**
     * Unset labels derive from the value, e.g. 2.0f gives "2.0x"; only X_1_00 sets a separate
     * entry label.
     */
    val panelName = panel ?: "${value}x"
    val entryName = entry ?: panelName

    companion object{
        fun findByValue(value: Float) =
            MultiSpeed.values().find {
                    speed -> speed.value == value
            }

        fun fromValue(value: Float) = findByValue(value)
    }


}
