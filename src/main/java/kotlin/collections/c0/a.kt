/*
 * Abstract collection of map entries whose contains and remove are passed to the abstract hooks b
 * and c.
 */
package kotlin.collections.c0

import kotlin.collections.h

abstract class a<E : Map.Entry<K, V>, K, V> : h<E>() {
    abstract fun b(element: Map.Entry<K, V>) : Boolean
    abstract fun c(entry: Map.Entry<*, *>) : Boolean

    /**
     * Final, so subclasses change how membership is checked only by implementing b.
     */
    final override operator fun contains(element: E) : Boolean = b(element)

    final override fun remove(element: E) : Boolean = c(element)
}
