package app.module.impl

/**
 * Owner registered on the event bus by the HTTP layer; its events are observed through the bus.
 */
class EventSubscriber
