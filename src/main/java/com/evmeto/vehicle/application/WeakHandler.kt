/*
 * Subclasses implement onMessage, which receives the referenced object only while it is still
 * reachable.
 */
package com.evmeto.vehicle.application

import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference

/**
 * 主线程 Handler，只弱引用它的对象：对象被回收后消息直接丢弃
 */
abstract class WeakHandler<T : Any>(obj: T) : Handler(Looper.getMainLooper()) {

    private val ref = WeakReference(obj)

    override fun handleMessage(msg: Message) {
        ref.get()?.let { onMessage(it, msg) }
    }

    /**
     * From handleMessage, msg is never null.
     */
    abstract fun onMessage(obj: T, msg: Message?)
}
