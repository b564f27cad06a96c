/*
 * Decides whether the privacy dialog is needed and exposes the answer as an Observable<Boolean>.
 * Agreement is kept as a boolean in KvStore, which hasAgreedPolicy reads. Without it, each
 * subscription builds and shows a new PrivacyPolicyDialog. Whichever button is clicked, its
 * callback emits one value and completes, and disposal dismisses the dialog.
 */
package com.evmeto.vehicle.splashpage.privacy

import android.app.Activity
import com.evmeto.lib.utils.AppIdHolder
import com.evmeto.lib.utils.KvStore
import app.device.DeviceIdProvider
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe

object PrivacyPolicyManager {

    private const val HAS_AGREE_POLICY_KEY = "has_agreen_policy_key"

    fun hasAgreedPolicy(): Boolean {
        return KvStore.getDefault().getBoolean(HAS_AGREE_POLICY_KEY, false)
    }

    /**
     * Ensures privacy policy is agreed before proceeding.
     * Returns Observable that emits true if agreed (or already agreed), false if rejected.
     */
    fun requestPolicyAgreement(activity: Activity): Observable<Boolean> {
        if (hasAgreedPolicy()) {
            return Observable.just(true)
        }
        // Nothing is shown until subscription, and the dialog is built on the subscribing thread.
        return Observable.create<Boolean>(PolicyDialogSubscriber(activity))
    }

    private class PolicyDialogSubscriber(private val activity: Activity) : ObservableOnSubscribe<Boolean> {
        override fun subscribe(emitter: ObservableEmitter<Boolean>) {
            val dialog = PrivacyPolicyDialog(activity, PolicyDialogCallback(emitter))
            emitter.setCancellable { dialog.dismiss() }
            dialog.show()

        }

        class PolicyDialogCallback(private val emitter: ObservableEmitter<Boolean>) : PrivacyPolicyDialog.PolicyDialogListener {
            override fun onDisagree(dialog: PrivacyPolicyDialog?) {
                dialog?.dismiss()
                // User rejected, emit false but don't throw (UI handles exiting)
                emitter.onNext(false)
                emitter.onComplete()
            }

            override fun onAgree(dialog: PrivacyPolicyDialog?) {
                // The flag is written before emitting, so later launches take the
                // Observable.just(true) path and never show the dialog.
                KvStore.getDefault().putBoolean(HAS_AGREE_POLICY_KEY, true)
                dialog?.dismiss()
                emitter.onNext(true)
                emitter.onComplete()

                AppIdHolder.setAppId(DeviceIdProvider.getDeviceId())
            }
        }
    }
}
