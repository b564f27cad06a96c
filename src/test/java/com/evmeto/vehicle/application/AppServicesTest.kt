/*
 * Exercises, under Robolectric, the app-wide services that AppStart brings up: key-value stores
 * reread from disk, one posted login event fanned out to several bus facades, connectivity
 * broadcasts turned into network-change events, the crash handler, foreground-only toasts, night
 * theme selection, task scheduling and device info after the privacy agreement. Every test works
 * through the shared `start` field, using its `app` context, `launch()` for the first screen and
 * `toBackground()`. Several tests drain the main looper before asserting, so work posted to the
 * main thread has run by then.
 */
package com.evmeto.vehicle.application

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.os.Looper
import android.os.Process
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import app.core.common.base.event.NetworkAvailableEvent
import app.core.common.base.event.RxEventBus
import app.lib.ui.common.event.RxBus
import app.lib.ui.common.event.UserLoginEvent
import app.module.event.rx.bus.NetworkChangeEvent
import app.module.impl.AppEventBus
import app.module.impl.EventBus
import app.theme.ThemeRes
import app.theme.ThemeUtils
import com.evmeto.common.event.bus.LoginSuccessEvent
import com.evmeto.lib.utils.DYDeviceUtils
import com.evmeto.lib.utils.FileUtils
import com.evmeto.lib.utils.KvStore
import com.evmeto.lib.utils.privacy.PrivacyGuard
import com.evmeto.lib.utils.workmanager.NamedTask
import com.evmeto.lib.utils.workmanager.TaskSchedulerFactory
import com.evmeto.vehicle.AppStart
import com.evmeto.vehicle.application.g.CrashHandler
import com.evmeto.vehicle.application.select.ValueSelector
import com.evmeto.vehicle.application.toast.ToastUtils
import com.evmeto.xl.hd.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowToast
import storage.prefs.sp.compat.SpStore
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The app-wide services as TVApplication starts them.
 */
@RunWith(RobolectricTestRunner::class)
class AppServicesTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own AppStart.
     */
    private val start = AppStart()

    @Test
    fun storedValuesSurviveANewStart() {
        // Writes go to three separate stores: the default one, the one named "other", and the
        // SpStore named "sp".
        KvStore.getDefault().putString("k", "v1")
        KvStore.getStore("other").putInt("n", 7)
        SpStore("sp").putLong("t", 42L)
        // A new start opens the stores from what was written to disk
        KvStore.init(start.app)
        assertEquals("v1", KvStore.getDefault().getString("k"))
        assertEquals(7, KvStore.getStore("other").getInt("n", 0))
        // "n" was written only to the "other" store, so the default store falls back to the given
        // 0, showing that the stores do not share keys.
        assertEquals(0, KvStore.getDefault().getInt("n", 0))
        // The SpStore is built anew with the same name, so 42 has to come from what the earlier
        // instance stored.
        assertEquals(42L, SpStore("sp").getLong("t", 0L))
    }

    @Test
    fun postedEventReachesEveryBusName() {
        val got = mutableListOf<String>()
        EventBus.getInstance().toObservable(LoginSuccessEvent::class.java).subscribe { got.add("EventBus") }
        RxEventBus.getDefault().toObservable(LoginSuccessEvent::class.java).subscribe { got.add("RxEventBus") }
        // RxBus subscribes to UserLoginEvent, a different class from the posted event, yet the
        // first expected list includes "RxBus".
        RxBus.getBus().observe(UserLoginEvent::class.java).subscribe { got.add("RxBus") }
        val owner = Any()
        d.d.c.b.a.a.a().a(owner)
        EventBus.getInstance().observe(owner, LoginSuccessEvent::class.java).subscribe { got.add("owner") }
        // This control subscriber listens for an unrelated type, so its label must appear in
        // neither expected list.
        RxBus.getBus().observe(NetworkAvailableEvent::class.java).subscribe { got.add("other type") }

        // The post goes through AppEventBus with a third LoginSuccessEvent class from another
        // package. The expected order is the order of subscription.
        AppEventBus.getInstance().post(app.common.mvp.base.event.LoginSuccessEvent())
        assertEquals(listOf("EventBus", "RxEventBus", "RxBus", "owner"), got)
        // An unregistered owner's subscriptions end
        d.d.c.b.a.a.a().b(owner)
        got.clear()
        // The second post uses EventBus.getDefault() with the com.evmeto event, and the three
        // subscribers without an owner still fire in the same order.
        EventBus.getDefault().post(LoginSuccessEvent())
        assertEquals(listOf("EventBus", "RxEventBus", "RxBus"), got)
    }

    @Test
    fun regainedNetworkIsPostedOnce() {
        var events = 0
        EventBus.getInstance().toObservable(NetworkChangeEvent::class.java).subscribe { events++ }
        val connectivity = shadowOf(start.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // With no active network, the broadcast must post nothing.
        connectivity.setActiveNetworkInfo(null)
        broadcastConnectivity()
        assertEquals(0, events)
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        broadcastConnectivity()
        // A repeat broadcast with the network unchanged adds nothing, so the count is 1 and not 2.
        broadcastConnectivity()
        assertEquals(1, events)
    }

    private fun broadcastConnectivity() {
        start.app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // sendBroadcast only queues delivery on the main looper, and idling runs the receiver
        // before the count is read.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun crashIsLoggedAndEndsTheApp() {
        // The launched screen is the one the crash handler is expected to finish.
        val splash = start.launch()
        // As the JVM calls it for an uncaught exception; what exitApp throws after ending the
        // process would be ignored there
        runCatching { CrashHandler.uncaughtException(Thread.currentThread(), IllegalStateException("boom")) }
        assertTrue(logged("CRASH_HANDLER", "boom"))
        assertTrue(splash.isFinishing)
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }

    /**
     * The line went to the console, or, once the log appender is open (after the agreement), to
     * the log file.
     */
    private fun logged(tag: String, text: String): Boolean {
        // The appender is flushed synchronously, so buffered lines are on disk before the files
        // are read.
        com.tencent.mars.xlog.Log.appenderFlush(true)
        // listFiles gives null when the directory does not exist, and orEmpty turns that into no
        // files.
        val files = File(FileUtils.getStorageDir(), "sampleapp/info/" + start.app.packageName).listFiles().orEmpty()
        // A file matches only when it holds both the "[tag] app crash" marker and the text.
        return ShadowLog.getLogsForTag(tag).any { it.msg.contains(text) } ||
            files.any { it.readText().contains("[$tag] app crash") && it.readText().contains(text) }
    }

    @Test
    fun toastShowsOnlyInTheForeground() {
        start.launch()
        // The toast is posted, so it shows only once the looper idles.
        ToastUtils.showOnMainThread("hello")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, ShadowToast.shownToastCount())
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().duration)
        // After toBackground, show("later") adds no toast, so the count stays 1.
        start.toBackground()
        ToastUtils.show("later")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun nightModeGivesTheDarkThemeAndValues() {
        // Before night mode is set, selectByFlag returns its first argument.
        assertEquals("day", ValueSelector.selectByFlag("day", "night"))
        ThemeUtils.setDarkMode(start.app, AppCompatDelegate.MODE_NIGHT_YES)
        val screen = start.launch()
        val typed = android.util.TypedValue()
        screen.theme.resolveAttribute(android.R.attr.windowBackground, typed, true)
        assertEquals(R.color.window_background_dark, typed.resourceId)
        assertEquals("night", ValueSelector.selectByFlag("day", "night"))
        // The dark mode is set back to MODE_NIGHT_NO after the checks.
        ThemeUtils.setDarkMode(start.app, AppCompatDelegate.MODE_NIGHT_NO)
    }

    @Test
    fun scheduledTasksRunOnceOrRepeat() {
        val once = CountDownLatch(1)
        // A count of 3 needs the periodic task to run at least three times.
        val repeated = CountDownLatch(3)
        val tasks = TaskSchedulerFactory.create(start.app)
        tasks.schedule(object : NamedTask("once") {
            override fun execute() = once.countDown()
        })
        tasks.schedulePeriodic(object : NamedTask("repeat") {
            override fun execute() = repeated.countDown()
        }, 10, 100)
        // await returns false on timeout, which fails the assertion.
        assertTrue(once.await(5, TimeUnit.SECONDS))
        assertTrue(repeated.await(5, TimeUnit.SECONDS))
    }

    @Test
    fun deviceInfoIsReadOnlyAfterAgreementAndNotSwapped() {
        // The test authorizes the privacy guard first, since the device info under test is read
        // only after the agreement.
        PrivacyGuard.getInstance().authorize()
        // Spaces in the model become hyphens, so "Pixel 5" is expected as "Pixel-5".
        assertEquals(Build.MODEL.replace(" ", "-"), DYDeviceUtils.getDeviceModel())
        // The brand here is MANUFACTURER in upper case, while DeviceInfoProvider returns
        // Build.BRAND unchanged, and the two are separate fields.
        assertEquals(Build.MANUFACTURER.uppercase(), DYDeviceUtils.getDeviceBrand())
        assertEquals(Build.BRAND, com.evmeto.lib.utils.privacy.DeviceInfoProvider.getBrand())
    }
}
