package com.evmeto.sdk.dot2

import android.view.View
import app.res.ViewIds
import com.evmeto.lib.utils.KvStore
import com.evmeto.vehicle.AppStart
import com.evmeto.vehicle.application.h.DotConfig
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import android.os.Looper
import java.net.URL
import java.time.Duration

/**
 * Analytics dots: batched and sent to the dot server, filtered by the black list. A sandbox (and
 * server) of its own (the marker package matches no class): other tests' apps send their dots on
 * their own timers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["sandbox.dots"])
class DotsTest {

    private val start = AppStart()

    @Test
    fun dotsAreSentInBatchesOfTen() {
        start.launch()
        ShadowDialog.getLatestDialog()?.findViewById<View>(ViewIds.agreeButton)?.performClick()
        assertTrue(DYPointManager.hasBeenInitialized())
        // Whatever earlier runs left in the buffer goes out first
        DYPointManager.getInstance().timerUpload()
        Thread.sleep(1000)
        val before = batchesSent()
        repeat(9) { DYPointManager.getInstance().addDot("150I009.1.1") }
        Thread.sleep(1000)
        assertEquals(before, batchesSent())
        DYPointManager.getInstance().addDot("150I009.1.1", DotExt.obtain().set_room_id("101"))
        assertTrue(waitFor { batchesSent() == before + 1 })
    }

    @Test
    fun bufferedDotsAreKeptWhileTheAppIsInTheBackground() {
        start.launch()
        ShadowDialog.getLatestDialog()?.findViewById<View>(ViewIds.agreeButton)?.performClick()
        repeat(3) { DYPointManager.getInstance().addDot("150I010.1.1") }
        val saved = KvStore.getStoreWithMode("new_dot_file", 2)
        start.toBackground()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(waitFor { saved.getString("new_dot_cache")?.contains("150I010") == true })
        start.toForeground()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(waitFor { saved.getString("new_dot_cache") == "" })
    }

    /**
     * Waits for the dispatch thread and the server, leaving the main looper (and the splash's
     * two-second hold) alone.
     */
    private fun waitFor(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 5000
        while (!done()) {
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(50)
        }
        return true
    }

    private fun batchesSent() = JSONObject(URL(System.getProperty("api.host") + "/stub/state").readText())
        .getJSONObject("data").getInt("dots")

    @Test
    fun blackListDropsOrKeepsByRate() {
        KvStore.getStore("DYPointManager").putStringLegacy("black_list", """{"150I001.1.1":"0","150I002.1.1":"1"}""")
        val blackList = BlackListObserver(DotConfig())
        assertFalse(blackList.isHitReport(dot("150I001.1.1")))
        assertTrue(blackList.isHitReport(dot("150I002.1.1")))
        assertTrue(blackList.isHitReport(dot("150I003.1.1")))
    }

    private fun dot(key: String) = Dot.getDot(null, key, null, "did", "uid", "v1", 0L)
}
