package app.core.common.base.event

/**
 * The logged-in event under the name the follow list uses.
 */
typealias LoginEvent = com.evmeto.common.event.bus.LoginSuccessEvent
