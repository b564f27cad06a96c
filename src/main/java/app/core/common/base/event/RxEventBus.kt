package app.core.common.base.event

import app.module.impl.EventBus

/**
 * Another name of the app's event bus.
 */
object RxEventBus {
    fun getDefault(): EventBus = EventBus.getDefault()
}
