/*
 * Builds the list of playable resolutions for a video and tracks which one is selected. The chosen
 * key is stored in KvStore, so later videos start on the same key, with "high" as the default.
 * Every selection that resolves to an entry is forwarded to player.selectResolution.
 */
package com.evmeto.vehicle.roomvod.player

import android.text.TextUtils
import com.evmeto.httpservice.model.VideoThumb
import com.evmeto.lib.utils.KvStore

class ResolutionManager(private val player: UnitVodPlayer) {
    private val resolutions = mutableListOf<Resolution>()
    private val savedResolutionKey = "vod_local_saved_resolution"
    /**
     * The saved key is read once, when the manager is created, and then changes only after a
     * successful match.
     */
    private var selectedKey: String =
        KvStore.getDefault().getStringWithDefault(savedResolutionKey, "high")

    fun buildResolutions(thumbVideo: VideoThumb): MutableList<Resolution> {
        resolutions.clear()

        // Entries are added in the order super, high, normal, and blank urls are skipped; a video
        // with only high and normal urls yields two entries, with high first.
        thumbVideo.superVideo?.takeUnless { it.isNullOrBlank() }?.also {
            resolutions += Resolution("超清", "super", it, false)
        }
        thumbVideo.highVideo?.takeUnless { it.isNullOrBlank() }?.also {
            resolutions += Resolution("高清", "high", it, false)
        }
        thumbVideo.normalVideo?.takeUnless { it.isNullOrBlank() }?.also {
            resolutions += Resolution("流畅", "normal", it, false)
        }

        // Reapplies the remembered key to the new list, which also notifies the player.
        selectResolution(selectedKey)
        return resolutions
    }

    fun selectResolution(key: String?): Resolution? {
        var selected: Resolution? = null
        resolutions.forEach {
            it.isSelected = false
            if (TextUtils.equals(it.key, key)) {
                selected = it.apply { isSelected = true }
            }
        }

        // Only a matched key is saved. With a saved key of "super" and no super url, the first
        // entry is selected but "super" stays saved for later videos. An empty list returns null
        // without calling the player.
        if (selected != null) {
            KvStore.getDefault().putString(savedResolutionKey, key)
            selectedKey = selected!!.key
        } else {
            // Unknown key: fall back to the first available resolution
            selected = resolutions.firstOrNull()?.apply { isSelected = true } ?: return null
        }

        player.selectResolution(selected!!)
        return selected!!
    }

    fun getDefaultResolution() = getSelected()

    fun getSelected(): Resolution? {
        for (r in resolutions) {
            if (r.isSelected) {
                return r
            }
        }
        return null
    }

    data class Resolution(val name: String, val key: String, val url: String, var isSelected: Boolean)
}
