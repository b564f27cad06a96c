/*
 * Implements VoiceActionListener for a UnitVodPlayer passed at construction; the class body holds
 * only an empty companion object.
 */
package com.evmeto.vehicle.roomvod.player

import com.evmeto.vehicle.application.player.voicecontrol.VoiceActionListener

class VoiceControlAdapter(player: UnitVodPlayer) : VoiceActionListener {
    companion object
}
