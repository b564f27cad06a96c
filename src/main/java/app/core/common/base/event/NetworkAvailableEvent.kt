package app.core.common.base.event

/**
 * Posted when the network comes back after being lost.
 */
class NetworkAvailableEvent
