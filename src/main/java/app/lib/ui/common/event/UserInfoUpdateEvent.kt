package app.lib.ui.common.event

/**
 * Posted when the user's profile has changed.
 */
class UserInfoUpdateEvent
