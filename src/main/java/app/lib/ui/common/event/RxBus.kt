package app.lib.ui.common.event

import app.module.impl.EventBus

/**
 * Another name of the app's event bus.
 */
object RxBus {
    fun getBus(): EventBus = EventBus.getInstance()
}
