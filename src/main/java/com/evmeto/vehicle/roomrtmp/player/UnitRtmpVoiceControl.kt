/*
 * Voice action listener created with a UnitRtmpPlayer; the player argument is not stored.
 */
package com.evmeto.vehicle.roomrtmp.player

import com.evmeto.vehicle.application.player.voicecontrol.VoiceActionListener

internal class UnitRtmpVoiceControl constructor(player: UnitRtmpPlayer) : VoiceActionListener {

    companion object
}
