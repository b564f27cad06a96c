package app.lib.ui.common.event

/**
 * Asks the home screen to load its tabs again.
 */
class TabsRefreshEvent
