/*
 * Hosts the home screen's MainFragment and reopens its third page whenever a new intent arrives;
 * on TV devices it requires two back presses within two seconds to exit.
 */
package com.evmeto.vehicle.homepage

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.evmeto.vehicle.application.BaseActivity
import com.evmeto.vehicle.application.util.DeviceTypeHelper
import com.evmeto.xl.douyutv.dot.dotStart
import com.evmeto.xl.hd.R

class MainActivity : BaseActivity() {

    /**
     * -1 marks that there has been no earlier back press.
     */
    private var lastBackPressTime: Long = -1
    private var toast: Toast? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        mainFragment = supportFragmentManager.findFragmentById(R.id.main_frame) as MainFragment
        dotStart()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        mainFragment?.selectPage(2)
    }

    override fun onBackPressed() {
        if (DeviceTypeHelper.isTv()) {
            val nowTime = System.currentTimeMillis()
            // Example: presses at 10000 and 11500 ms finish the activity, while a second press at
            // 12500 ms is too late, so it restarts the window at 12500 and shows the prompt again.
            lastBackPressTime = if (lastBackPressTime != -1L && nowTime - lastBackPressTime < 2000) {
                finish()
                return
            } else {
                nowTime
            }
            // The toast is skipped while finishing or destroyed, and it is cancelled in onPause
            // and onStop so it does not linger.
            if (!isFinishing && !isDestroyed) {
                toast = Toast.makeText(this, "再次点击退出程序哟 ~", Toast.LENGTH_SHORT)
                toast?.show()
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onPause() {
        toast?.cancel()
        super.onPause()
    }

    override fun onStop() {
        toast?.cancel()
        super.onStop()
    }

    private var mainFragment: MainFragment? = null

}
