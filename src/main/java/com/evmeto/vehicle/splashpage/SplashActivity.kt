/*
 * Gates app start on privacy agreement, then opens MainActivity and finishes. onCreate subscribes
 * to PrivacyPolicyManager.requestPolicyAgreement, passes the answer through DelayedPolicyCheck,
 * and handles it on the main thread: false exits the app, and true stores the app id and
 * navigates. The subscription lives in policySubscription until onDestroy disposes it.
 */
package com.evmeto.vehicle.splashpage

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.evmeto.lib.utils.AppIdHolder
import com.evmeto.vehicle.application.BaseActivity
import com.evmeto.vehicle.application.TVApplication
import com.evmeto.vehicle.application.util.disposeQuietly
import com.evmeto.vehicle.homepage.MainActivity
import com.evmeto.vehicle.splashpage.privacy.PrivacyEvents
import com.evmeto.vehicle.splashpage.privacy.PrivacyPolicyManager
import com.evmeto.xl.hd.R
import app.device.DeviceIdProvider
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

class SplashActivity : BaseActivity() {

    private var policySubscription: Disposable? = null

    /**
     * Pads the view's top by the system window top inset and hands the insets back unchanged, so
     * content starts below the status bar.
     */
    private object InsetsPaddingListener : OnApplyWindowInsetsListener {
        override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            v.setPadding(0, insets.systemWindowInsetTop, 0, 0)
            return insets
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only continue when this activity is the root of its task.
        if (!isTaskRoot) {
            // A non-root splash closes before subscribing, so it never shows a second dialog or
            // starts another MainActivity.
            finish()
            return
        }

        setContentView(R.layout.activity_splash)
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.rootView), InsetsPaddingListener)

        val textViewVersion = findViewById<TextView?>(R.id.textView_version)
        textViewVersion?.text = "v 1.0.2"

        // observeOn is needed because delay emits on another scheduler, while exiting and
        // navigation must run on the main thread.
        policySubscription = PrivacyPolicyManager.requestPolicyAgreement(this)
            .flatMap(DelayedPolicyCheck)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { agreed ->
                if (!agreed) {
                    TVApplication.getInstance().exitApp()
                    // Stop here, nothing after exitApp() may run
                    throw NullPointerException()
                }
                // agreed true
                AppIdHolder.setAppId(DeviceIdProvider.getDeviceId())
                goToMainActivity()
            }
    }

    private fun goToMainActivity() {
        if (!this.isDestroyed && !this.isFinishing) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing cancels a pending two-second delay and, through the emitter's cancellable,
        // dismisses an open policy dialog.
        policySubscription?.disposeQuietly()
    }

    override fun shouldUseImmersiveStatusBar(): Boolean = true

    /**
     * For true, it first pushes true to agreementSubject so its subscribers learn at once, then
     * re-emits true after two seconds while the splash stays visible; false passes straight
     * through.
     */
    private object DelayedPolicyCheck : Function<Boolean, ObservableSource<out Boolean>> {
        override fun apply(t: Boolean): ObservableSource<out Boolean> {
            return if (t) {
                PrivacyEvents.agreementSubject.onNext(true)
                Observable.just(true).delay(2, TimeUnit.SECONDS)
            } else {
                Observable.just(false)
            }
        }
    }

}
