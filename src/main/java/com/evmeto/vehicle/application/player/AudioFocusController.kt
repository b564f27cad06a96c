/*
 * Requests and abandons music audio focus for one player and turns focus changes into play or
 * pause calls on that player. The system listener does no work itself. It forwards each change
 * code as an empty message to a FocusChangeHandler built from the player, and that handler's
 * onMessage reacts. The same listener instance is passed to requestFocus and abandonFocus, which
 * lets the abandon match the earlier request. Both return true only when the system answers
 * AUDIOFOCUS_REQUEST_GRANTED.
 */
package com.evmeto.vehicle.application.player

import android.content.Context
import android.media.AudioManager
import android.os.Message
import android.util.Log
import com.evmeto.vehicle.application.ActivityTracker
import com.evmeto.vehicle.application.WeakHandler
import com.evmeto.vehicle.application.log.LogUtil

class AudioFocusController(private val context: Context, private val player: PlaybackControl) {
    private val audioManager: AudioManager =
        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    interface PlaybackControl {
        fun play()
        fun pause()
    }

    private val handler:FocusChangeHandler = FocusChangeHandler(player)
    /**
     * The focus change code becomes the message's what value, which onMessage reads back.
     */
    private val focusListener:AudioManager.OnAudioFocusChangeListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        handler.sendEmptyMessage(focusChange)
    }
    fun requestFocus(): Boolean {
        // The Throwable only exists so the log records the caller's stack trace; it is never
        // thrown.
        LogUtil.logError("audio-focus", "requestFocus " + Log.getStackTraceString(Throwable("test")))
        return audioManager.requestAudioFocus(focusListener , AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }
    fun abandonFocus(): Boolean {
        LogUtil.logError("audio-focus", "abandonFocus " + Log.getStackTraceString(Throwable("test")))
        return audioManager.abandonAudioFocus(focusListener) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    private class FocusChangeHandler(obj: PlaybackControl) : WeakHandler<PlaybackControl>(obj) {
        override fun onMessage(obj: PlaybackControl, msg: Message?) {
            when (msg?.what) {
                // On regaining focus, playback resumes only when ActivityTracker says the app is
                // not in the background. An app in the background therefore stays silent until the
                // user acts.
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, AudioManager.AUDIOFOCUS_GAIN -> {
                    LogUtil.logError("audio-focus", "AudioManager.AUDIOFOCUS_GAIN_TRANSIENT||AUDIOFOCUS_GAIN ->  ${obj.javaClass.simpleName} resume player")
                    //重新获得音频焦点，判断当前App的状态，若在前台播放，则恢复播放
                    if (ActivityTracker.isAppInBackground()) {
                        LogUtil.logError("audio-focus", "App在后台，不播放")
                    } else {
                        LogUtil.logError("audio-focus", "App在前台，恢复播放")
                        obj.play()
                    }
                }
                AudioManager.AUDIOFOCUS_LOSS -> {
                    LogUtil.logError("audio-focus", "AudioManager.AUDIOFOCUS_LOSS ->  ${obj.javaClass.simpleName} pause player")
                    //失去音频焦点，暂停播放
                    obj.pause()
                }
                // This branch pauses just as a full loss does; the player is not resumed here
                // unless a later gain message arrives.
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    LogUtil.logError("audio-focus", "AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE||AUDIOFOCUS_LOSS_TRANSIENT ->  ${obj.javaClass.simpleName} pause player")
                    //暂时失去音频焦点，暂停播放
                    obj.pause()
                }
                // Ducking leaves playback running, and the volume is not changed.
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                    LogUtil.logError("audio-focus", "AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK ->  ${obj.javaClass.simpleName} do nothing")
                    //媒体将会在lowerVolume值的时候重新播放，如果可以处理这种情况，则选择继续播放，否则选择暂停播放
                }
            }
        }
    }

}
