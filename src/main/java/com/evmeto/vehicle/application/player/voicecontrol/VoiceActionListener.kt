/*
 * Declares a marker interface with no members of its own.
 */
package com.evmeto.vehicle.application.player.voicecontrol

interface VoiceActionListener
