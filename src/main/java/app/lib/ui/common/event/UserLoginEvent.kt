package app.lib.ui.common.event

/**
 * The logged-in event under the name the home screen uses.
 */
typealias UserLoginEvent = com.evmeto.common.event.bus.LoginSuccessEvent
