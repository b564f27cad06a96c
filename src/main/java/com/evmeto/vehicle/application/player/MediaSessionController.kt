/*
 * Owns one MediaSession that routes hardware media buttons to MediaSessionCallback and carries the
 * playback state. The session is created and activated as soon as the controller is built, tagged
 * with the callback's class name. destroySession drops it, and setPlaybackState or ensureSession
 * builds a fresh one the next time either is called.
 */
package com.evmeto.vehicle.application.player

import android.content.Context
import android.content.Intent
import android.media.session.MediaSession
import android.media.session.PlaybackState
import android.view.KeyEvent
import com.evmeto.vehicle.application.log.LogUtil

class MediaSessionController(val callback: MediaSessionCallback) {

    interface MediaSessionCallback {
        fun getContext(): Context

        fun previous(): Boolean
        fun playPause(): Boolean
        fun next(): Boolean
    }

    private fun createMediaSession(): MediaSession {
        val mediaSession = MediaSession(
            callback.getContext(),
            callback.javaClass.name
        )
        mediaSession.isActive = true
        mediaSession.setCallback(object : MediaSession.Callback() {

            override fun onMediaButtonEvent(mediaButtonIntent: Intent): Boolean {
                mediaButtonIntent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)?.run {
                    LogUtil.logDebug("方控", "onMediaButtonEvent: action =$action, keycode=$keyCode")
                    // Only non-down actions reach the callback, so one button press acts once.
                    // Returning false leaves the down event unhandled.
                    if (action == KeyEvent.ACTION_DOWN) {
                        return false
                    }

                    // The callback's Boolean is returned as whether the press was handled. Other
                    // keys, and intents without a KeyEvent, fall back to the default handling.
                    return when (keyCode) {
                        KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> callback.playPause()
                        KeyEvent.KEYCODE_MEDIA_PREVIOUS -> callback.previous()
                        KeyEvent.KEYCODE_MEDIA_NEXT -> callback.next()
                        else -> super.onMediaButtonEvent(mediaButtonIntent)
                    }
                }
                return super.onMediaButtonEvent(mediaButtonIntent)
            }
        })
        return mediaSession
    }

    private var mediaSession: MediaSession? = createMediaSession()

    fun destroySession() {
        mediaSession?.run {
            isActive = false
            release()
        }
        mediaSession = null
    }

    /**
     * Unlike destroySession, this keeps the reference and does not touch isActive. As a result,
     * ensureSession and setPlaybackState will not build a new session afterwards.
     */
    fun release() {
        mediaSession?.run {
            release()
        }
    }

    fun ensureSession() {
        if (mediaSession == null) {
            mediaSession = createMediaSession()
        }
    }

    fun setPlaybackState(state: PlaybackState) {
        if (mediaSession == null) {
            mediaSession = createMediaSession()
        }
        mediaSession?.setPlaybackState(state)
    }

}
