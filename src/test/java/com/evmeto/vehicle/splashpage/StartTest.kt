package com.evmeto.vehicle.splashpage

import android.os.Process
import android.provider.Settings
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import app.device.DeviceIdProvider
import app.res.ViewIds
import com.evmeto.lib.dylog.DYLogManager
import com.evmeto.lib.utils.KvStore
import com.evmeto.sdk.dot2.DYPointManager
import com.evmeto.vehicle.AppStart
import com.evmeto.vehicle.homepage.MainActivity
import com.evmeto.vehicle.splashpage.privacy.PrivacyPolicyDialog
import com.evmeto.xl.hd.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess
import java.net.URL

/**
 * The first job, from the launcher: the privacy dialog, agree or disagree. The marker package (it
 * matches no class) gives this class a sandbox of its own, so its statics start as a new process's do.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["sandbox.start"])
class StartTest {

    @Test
    fun agreeOpensMainAndIsRemembered() {
        val start = AppStart()
        Settings.Secure.putString(start.app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4")
        val splash = start.launch()
        val dialog = ShadowDialog.getLatestDialog() as PrivacyPolicyDialog
        assertTrue(dialog.isShowing)
        val text = dialog.findViewById<TextView>(R.id.content_tv).text.toString()
        assertTrue(text, text.contains("《用户协议》") && text.contains("《隐私政策》") && !text.contains("#user#"))
        // The settings path is coloured where it stands after the titles replaced their keys
        val shown = dialog.findViewById<TextView>(R.id.content_tv).text as Spanned
        val path = "我的-更多-设置-隐私"
        val at = shown.indexOf(path)
        assertTrue(shown.getSpans(0, shown.length, ForegroundColorSpan::class.java)
            .any { shown.getSpanStart(it) == at && shown.getSpanEnd(it) == at + path.length })
        // Nothing that needs the agreement has run yet
        assertEquals("", DeviceIdProvider.getDeviceId())
        assertNull(DYLogManager.getConfig())
        assertFalse(DYPointManager.hasBeenInitialized())

        dialog.findViewById<View>(ViewIds.agreeButton).performClick()
        assertFalse(dialog.isShowing)
        assertEquals("a1b2c3d4", DeviceIdProvider.getDeviceId())
        assertEquals("a1b2c3d4", DYLogManager.getConfig().did)
        assertTrue(DYPointManager.hasBeenInitialized())
        // MainActivity follows after the two-second hold
        assertFalse(start.run(1500) { start.top() is MainActivity })
        assertTrue(start.run(3000) { start.top() is MainActivity })
        assertTrue(splash.isFinishing)
        assertNotNull((start.top() as MainActivity).supportFragmentManager.findFragmentById(R.id.main_frame))
        // The home screen's start dot reached the dot server
        assertTrue(start.run(3000) { serverState().getInt("dots") > 0 })

        // A new start reads the stored agreement back and shows no dialog
        KvStore.init(start.app)
        start.launch()
        assertSame(dialog, ShadowDialog.getLatestDialog())
        assertTrue(start.run(3000) { start.top() is MainActivity && start.controllers.size == 4 })
    }

    @Test
    fun disagreeExits() {
        val start = AppStart()
        val splash = start.launch()
        val dialog = ShadowDialog.getLatestDialog() as PrivacyPolicyDialog
        dialog.findViewById<View>(ViewIds.disagreeButton).performClick()
        start.run(500)
        assertTrue(splash.isFinishing)
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        assertEquals(1, start.controllers.size)
        assertFalse(KvStore.getDefault().getBoolean("has_agreen_policy_key", false))
    }

    private fun serverState() = JSONObject(URL(System.getProperty("api.host") + "/stub/state").readText())
        .getJSONObject("data")
}
