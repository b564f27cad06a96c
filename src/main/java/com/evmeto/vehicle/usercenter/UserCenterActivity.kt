/*
 * Opens a user-center screen that hosts one UserMainFragment, passing an integer focus position
 * from the caller to that fragment. start puts the position in the "focus_position" extra.
 * onCreate reads it back, defaulting to 0, and installs the fragment into id_user_main. Back
 * presses ask the fragment first, and saved fragment state is dropped so that each creation builds
 * its own fragment.
 */
package com.evmeto.vehicle.usercenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.evmeto.vehicle.application.BaseActivity
import com.evmeto.xl.hd.R

class UserCenterActivity : BaseActivity() {
    companion object {
        fun start(context: Context, position: Int) {
            val intent = Intent(context, UserCenterActivity::class.java)
            intent.putExtra("focus_position", position)
            // A context that is not an Activity, such as the application context, cannot start an
            // activity without NEW_TASK.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    lateinit var userMainFragment: UserMainFragment
    override fun onBackPressed() {
        // When the fragment reports its first tab at the top, the back press is swallowed and the
        // activity stays open.
        if (userMainFragment.isFirstTabAtTop()) {
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_center)
        val intExtra = intent.getIntExtra("focus_position", 0)
        userMainFragment = UserMainFragment.factory.create(intExtra)
        val transaction = supportFragmentManager?.beginTransaction()
        transaction?.replace(R.id.id_user_main, userMainFragment)
        transaction?.commit()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Clear saved fragment state so fragments are not restored
        outState.putParcelable("android:support:fragments", null)
        outState.remove("android:fragments")
        // With the registry key also removed, a recreated activity restores no fragment, and the
        // replace in onCreate supplies the only instance.
        outState.remove("androidx.lifecycle.BundlableSavedStateRegistry.key")
    }
}
