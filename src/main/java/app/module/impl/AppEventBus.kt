package app.module.impl

/**
 * Another name of the app's event bus.
 */
object AppEventBus {
    fun getInstance(): EventBus = EventBus.getInstance()
}
