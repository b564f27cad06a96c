/*
 * Small view, threading and parsing helpers: network status from DYNetUtils, quiet disposal of Rx
 * subscriptions, posting work to TVApplication.mainHandler, lenient Gson parsing, fade animations
 * and linear interpolation between two values. Each top-level function has an extension twin below
 * that forwards to it.
 */
package com.evmeto.vehicle.application.util

import android.content.Context
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.TextView
import com.evmeto.lib.utils.AnimationListenerAdapter
import com.evmeto.lib.utils.DYNetUtils
import com.evmeto.vehicle.application.TVApplication
import com.google.gson.Gson
import io.reactivex.disposables.Disposable

fun isNetworkAvailable(context: Context?): Boolean {
    return DYNetUtils.isConnected()
}

fun unsubscribeBySafe(subscription: Disposable?) {
    // A null or already disposed subscription is left alone, so calling this more than once does
    // nothing further.
    if (subscription != null && !subscription.isDisposed) {
        subscription.dispose()
    }
}

@JvmName("disposeQuietlyOf")
fun Disposable?.disposeQuietly() = unsubscribeBySafe(this)

fun disposeQuietly(subscription: Disposable?) = unsubscribeBySafe(subscription)

fun postOnMainThread(block: Runnable) = runOnMainThread(0L, block)

fun runOnMainThread(delay: Long = 0L, block: Runnable) {
    // A zero delay posts at once; any other value goes to postDelayed in milliseconds.
    if (delay == 0L) {
        TVApplication.mainHandler.post(block)
    } else {
        TVApplication.mainHandler.postDelayed(block, delay)
    }
}

fun <T> fromJson(json: String, clazz: Class<T>): T? {
    // A new Gson is built on each call, and any parse exception is printed and turned into a null
    // result.
    try {
        return Gson().fromJson(json, clazz)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return null
}

fun TextView.setTextCheckGone(text: CharSequence?) {
    // Whitespace-only text also hides the view, and a hidden view keeps its previous text.
    if (text == null || text.isBlank()) {
        visibility = View.GONE
    } else {
        visibility = View.VISIBLE
        this.text = text
    }
}

/**
 * 淡显组件
 *
 * @param duration 动画时长
 */
fun View.alphaShow(duration: Long = 300) {
    // An already visible view is not animated again.
    if (visibility == View.VISIBLE) return
    visibility = View.VISIBLE
    val alphaAnimation = AlphaAnimation(0f, 1f)
    alphaAnimation.duration = duration
    this.startAnimation(alphaAnimation)
}

/**
 * 淡隐组件
 * @param duration 动画时长
 */
fun View.alphaGone(duration: Long = 300) {
    if (visibility != View.VISIBLE) return
    val alphaAnimation = AlphaAnimation(1f, 0f)
    alphaAnimation.duration = duration
    alphaAnimation.setAnimationListener(object : AnimationListenerAdapter() {
        override fun onAnimationEnd(animation: android.view.animation.Animation?) {
            // The view stays VISIBLE until the fade ends, so a second call during the fade starts
            // another one.
            visibility = View.GONE
        }
    })

    this.startAnimation(alphaAnimation)
}

/**
 * 根据下标在结束值与开始值之间线性插值（下标为0时为结束值，下标为size时为开始值）
 * @param index      下标
 * @param startValue 开始值
 * @param endValue   结束值
 * @param size       个数
 */
fun interpolateDescending(index: Int, startValue: Float, endValue: Float, size: Int): Float {
    // With start 0, end 10 and size 4, index 1 gives 10 - 10 * 0.25 = 7.5.
    return endValue - (endValue - startValue) * (index.toFloat() / size)
}

/**
 * 根据边界信息，映射某个值到index的概念下
 *
 * @param value  需要计算的值
 * @param min    最小值
 * @param max    最大值
 * @param length 分段总数
 */
fun mapToIndex(value: Float, min: Float, max: Float, length: Int): Int {
    // With min 0, max 10 and length 4, value 2.5 gives 1; toInt truncates, and a value equal to
    // max gives length itself.
    return ((value - min) / (max - min) * length).toInt()
}

/**
 * 根据下标在开始值与结束值之间线性插值
 */
fun interpolateAscending(index: Int, startValue: Float, endValue: Float, size: Int): Float {
    // With start 0, end 10 and size 4, index 1 gives 2.5.
    return startValue + (endValue - startValue) * (index.toFloat() / size)

}

@JvmName("isContextNetworkAvailable")
fun Context?.isNetworkAvailable(): Boolean = isNetworkAvailable(this)

@JvmName("fromJsonString")
fun <T> String.fromJson(clz: Class<T>): T? = fromJson(this, clz)

@JvmName("setTextCheckGoneOf")
fun setTextCheckGone(view: TextView, text: CharSequence?) = view.setTextCheckGone(text)

@JvmName("interpolateDescendingOf")
fun Int.interpolateDescending(startValue: Float, endValue: Float, size: Int): Float =
    interpolateDescending(this, startValue, endValue, size)

@JvmName("mapToIndexOf")
fun Float.mapToIndex(min: Float, max: Float, length: Int): Int = mapToIndex(this, min, max, length)

@JvmName("interpolateAscendingOf")
fun Int.interpolateAscending(startValue: Float, endValue: Float, size: Int): Float =
    interpolateAscending(this, startValue, endValue, size)
