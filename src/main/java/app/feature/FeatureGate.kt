/*
 * Treats every context as supported. prepare and release do nothing.
 */
package app.feature

import android.content.Context

object FeatureGate {
    fun isSupported(context: Context): Boolean = true
    fun prepare() = Unit
    fun release() = Unit
}
