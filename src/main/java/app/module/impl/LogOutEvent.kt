package app.module.impl

/**
 * Posted when the user has logged out.
 */
class LogOutEvent
