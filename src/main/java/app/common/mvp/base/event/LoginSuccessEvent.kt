/*
 * The same class as the logged-in event, under this package's name.
 */
package app.common.mvp.base.event

typealias LoginSuccessEvent = com.evmeto.common.event.bus.LoginSuccessEvent
