/*
 * Hosts an UpOwnerSupportFragment for one id passed in the intent extra; start checks the id
 * before launching, and onCreate checks it again before adding the fragment.
 */
package com.evmeto.vehicle.upowner

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evmeto.vehicle.application.BaseActivity
import com.evmeto.vehicle.application.toast.ToastUtils
import com.evmeto.xl.hd.R

class UpOwnerActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_up_owner)

        // After recreation the fragment manager restores the existing fragment, so the fragment is
        // added only on a fresh start, avoiding a second copy.
        if (savedInstanceState == null) {
            val upId = intent.getStringExtra(BUNDLE_UP_ID)
            if (upId.isNullOrEmpty()) {
                ToastUtils.showOnMainThread("up主信息有误，请重试")
                // With an empty id the container stays empty after the toast.
                return
            }
            val fragment = UpOwnerSupportFragment.newInstance(upId)
            supportFragmentManager.beginTransaction().run {
                replace(R.id.fragmentContainer, fragment)
                commit()
            }
        }
    }

    companion object {
        private const val BUNDLE_UP_ID = "up_id"

        fun start(context: Context, upId: String?) {

            if (upId.isNullOrEmpty()) {
                ToastUtils.showOnMainThread("未找到该主播信息，请刷新后重试")
                return
            }
            val intent = Intent(context, UpOwnerActivity::class.java)
            intent.putExtra(BUNDLE_UP_ID, upId)
            context.startActivity(intent)
        }
    }
}
