package com.evmeto.lib.dylog.upload

import android.provider.Settings
import android.view.View
import app.res.ViewIds
import com.evmeto.lib.utils.FileUtils
import com.evmeto.vehicle.AppStart
import com.evmeto.vehicle.application.log.LogUtil
import com.evmeto.vehicle.homepage.MainActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL
import java.util.zip.ZipFile

/**
 * Logs are written at their levels to the directory they are zipped from, and uploaded to the log
 * server once the app has been resumed three times after the agreement. A sandbox of its own
 * (the marker package matches no class): the upload starts once per process.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["sandbox.logupload"])
class LogUploadTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun logsAreWrittenAndUploadedAfterTheThirdResume() {
        val start = AppStart()
        Settings.Secure.putString(start.app.contentResolver, Settings.Secure.ANDROID_ID, "d0e1f2")
        start.launch()
        ShadowDialog.getLatestDialog().findViewById<View>(ViewIds.agreeButton).performClick()
        assertTrue(start.run(4000) { start.top() is MainActivity })
        LogUtil.logError("Upload", "an error line")
        LogUtil.logWarn("Upload", "a warning line")
        LogUtil.logDebug("Upload", "a debug line")
        com.tencent.mars.xlog.Log.appenderFlush(true)
        val logDir = File(FileUtils.getStorageDir(), "sampleapp/info/" + start.app.packageName)
        val written = logDir.listFiles()!!.single { it.name.endsWith(".xlog") }.readText()
        assertTrue(written.contains("[E]") && written.contains("[DY-Upload] an error line"))
        assertTrue(written.contains("[W]") && written.contains("a warning line"))
        assertTrue(!written.contains("a debug line"))

        start.toBackground()
        start.toForeground()
        assertEquals(0, uploads().length())
        start.toBackground()
        start.toForeground()
        assertTrue(start.run(10000) { uploads().length() > 0 })
        val upload = uploads().getJSONObject(0)
        assertEquals("/api/log", upload.getString("path"))
        assertEquals("d0e1f2", upload.getString("deviceId"))
    }

    private fun uploads() = JSONObject(URL(System.getProperty("api.host") + "/stub/state").readText())
        .getJSONObject("data").getJSONArray("uploads")

    @Test
    fun zipTakesRecentLogsOldestSkippedFirst() {
        val dir = folder.newFolder("info")
        val now = System.currentTimeMillis()
        val day = 24 * 3600 * 1000L
        fun log(name: String, age: Long) = File(dir, name).apply { writeText(name); setLastModified(now - age) }
        log("a.xlog", 1000)
        log("b.xlog", 2 * day)
        log("c.xlog", 4 * day)
        log("old.xlog", 6 * day)
        log("notes.txt", 1000)
        val zip = folder.newFile("logs.zip")
        LogZipper.zipRecentLogs(dir, zip, 0)
        assertEquals(listOf("c.xlog", "b.xlog", "a.xlog"), ZipFile(zip).use { z -> z.entries().toList().map { it.name } })
        // After the server refused a zip as too big, the oldest recent log is left out
        LogZipper.zipRecentLogs(dir, zip, 1)
        assertEquals(listOf("b.xlog", "a.xlog"), ZipFile(zip).use { z -> z.entries().toList().map { it.name } })
    }
}
