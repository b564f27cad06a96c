/*
 * Hands out the fragment for each tab item, reusing one still alive in the weakly referenced
 * cache, else building a replay fragment or one of two video list fragments by item subtype and
 * caching it.
 */
package com.evmeto.vehicle.upowner

import androidx.fragment.app.Fragment
import com.evmeto.vehicle.application.FragmentCache
import java.lang.ref.WeakReference

class FragmentProvider : FragmentCache<TabItem, Fragment>() {

    fun createFragment(item: TabItem): Fragment {
        val fragment = cache[item]?.get()
        if (fragment != null) return fragment
        return when (item) {
            is ReplayItem -> UpOwnerReplayFragment.newInstance(item.upId)
            is VideoItem -> UpOwnerVideoFragment.newInstance(item.upId, "list_type_video")
            is RelateVideoItem -> UpOwnerVideoFragment.newInstance(item.upId, "list_type_relate")
        }.also { cache[item] = WeakReference(it) }
    }
}
