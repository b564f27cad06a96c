/*
 * Shows a message as a centred toast with a custom layout. The message-only entry points go
 * through showOnMainThread, which drops the request while the app is in the background. Otherwise
 * it hops to the main thread before calling the Application-based showToast, which checks its
 * inputs and builds the toast.
 */
package com.evmeto.vehicle.application.toast

import android.annotation.SuppressLint
import android.app.Application
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.evmeto.vehicle.application.ActivityTracker
import com.evmeto.vehicle.application.TVApplication
import com.evmeto.xl.hd.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

object ToastUtils {

    fun showToast(application: Application?, message: CharSequence?, duration: Int) {
        buildToast(application, message, duration)
    }

    @SuppressLint("InflateParams")
    private fun buildToast(application: Application?, message: CharSequence?, duration: Int) {
        if (application == null) return
        if (message == null || message.isEmpty()) return

        // Durations other than the two Toast constants are dropped silently.
        if (duration != Toast.LENGTH_LONG && duration != Toast.LENGTH_SHORT) return
        try {
            val toast = Toast(application)

            val rootView: View? =
                LayoutInflater.from(application).inflate(R.layout.view_toast, null)
            rootView?.apply {
                // If the layout has no toast_content view, the toast still shows without text.
                val tvToastContent = this.findViewById<TextView>(R.id.toast_content)
                tvToastContent?.apply {
                    text = message
                }

            }
            toast.apply {
                setView(rootView)
                setGravity(Gravity.CENTER, 0, 0)
                this.duration = duration
                show()
            }
        } catch (ignore: Exception) {
            // Failures while inflating or showing are only logged.
            ignore.printStackTrace()
        }
    }

    fun show(message: CharSequence) = showOnMainThread(message)

    fun showToast(message: CharSequence) = showOnMainThread(message)

    @SuppressLint("CheckResult")
    fun showOnMainThread(message: CharSequence, duration: Int = Toast.LENGTH_SHORT) {
        if (ActivityTracker.instance.isAppInBackground()) {
            return
        }
        // Emitting a dummy 0 only serves to move the call onto the main thread; the subscription
        // is discarded, hence CheckResult.
        Observable.just(0)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                showToast(TVApplication.getAppContext(), message, duration)
            }
    }
}
