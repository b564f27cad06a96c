/*
 * An empty holder class whose only member is a four-value enum.
 */
package com.evmeto.vehicle.application.player.voicecontrol

class HuaweiContract {

    enum class FuzzyAction {
        UP, DOWN, MAX, MIN
    }
}
