package app.module.impl

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * The app's one event bus. A posted event reaches every subscriber of its class, whichever name of
 * the bus (AppEventBus, RxEventBus, RxBus) it subscribed through. Subscribers made before the post
 * only; nothing is replayed.
 */
class EventBus private constructor() {

    private val bus: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    private val unregistered: Subject<Any> = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) {
        bus.onNext(event)
    }

    fun <T> toObservable(eventType: Class<T>): Observable<T> = bus.ofType(eventType)

    fun <T> observe(eventType: Class<T>): Observable<T> = toObservable(eventType)

    /**
     * Events of the type until the owner is unregistered.
     */
    fun <T> observe(owner: Any, eventType: Class<T>): Observable<T> =
        toObservable(eventType).takeUntil(unregistered.filter { it === owner })

    /**
     * Subscriptions are made through toObservable/observe, so registering only names the owner.
     */
    fun register(subscriber: Any) {
    }

    fun unregister(subscriber: Any) {
        unregistered.onNext(subscriber)
    }

    companion object {
        private val instance = EventBus()

        @JvmStatic
        fun getInstance(): EventBus = instance

        @JvmStatic
        fun getDefault(): EventBus = instance
    }
}
