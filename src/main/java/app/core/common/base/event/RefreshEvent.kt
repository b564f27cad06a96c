package app.core.common.base.event

/**
 * Asks the screens that observe it to load their content again.
 */
class RefreshEvent
