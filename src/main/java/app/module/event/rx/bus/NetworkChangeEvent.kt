package app.module.event.rx.bus

/**
 * The network-regained event under the name the live room subscribes with.
 */
typealias NetworkChangeEvent = app.core.common.base.event.NetworkAvailableEvent
