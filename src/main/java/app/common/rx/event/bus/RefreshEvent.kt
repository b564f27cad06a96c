/*
 * The same class as the reload request, so its subscribers receive either name.
 */
package app.common.rx.event.bus

typealias RefreshEvent = app.core.common.base.event.RefreshEvent
