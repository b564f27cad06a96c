/*
 * Holds fragments keyed by M in a concurrent map of weak references, so cached fragments can still
 * be garbage collected. clearAll and remove drop entries and clear each dropped reference.
 */
package com.evmeto.vehicle.application

import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

abstract class FragmentCache<M, T : Fragment> {

    val cache: MutableMap<M, WeakReference<T>> = ConcurrentHashMap()

    fun clearAll() {
        val iter = cache.keys.iterator()
        while (iter.hasNext()) {
            val key = iter.next()
            val old = cache.remove(key)
            old?.clear()
        }
    }

    fun remove(key: M) {
        val old = cache.remove(key)
        old?.clear()
    }
}
