/*
 * Runs the user center and its login flows on a 1024 by 600 dp tablet with native graphics. This
 * lets the QR bitmap the app draws be decoded with ZXing and sent back to the server as a phone
 * would. Waits go through until, which moves the main looper's clock 50 ms before each check,
 * while small helpers read views, toasts and dialogs. Account, token and history state are static,
 * so leave tears down every activity and clears that state after each test. Settings in
 * ApiServer.data() are changed inside try/finally and put back, because later tests read them too.
 */
package com.evmeto.vehicle.usercenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.api.ApiConfig
import app.res.ViewIds
import com.evmeto.httpservice.model.SsoTokenBean
import com.evmeto.vehicle.AppStart
import com.evmeto.vehicle.application.grid.item.CommonGridItem
import com.evmeto.vehicle.application.session.AccountManager
import com.evmeto.vehicle.application.session.TokenStore
import com.evmeto.vehicle.application.session.TokenUtils
import com.evmeto.vehicle.application.widget.ConfirmDialog
import com.evmeto.vehicle.homepage.MainActivity
import com.evmeto.vehicle.homepage.home
import com.evmeto.vehicle.homepage.rows
import com.evmeto.vehicle.homepage.tab
import com.evmeto.vehicle.homepage.waitFor
import com.evmeto.vehicle.roomvod.VodPlayerActivity2
import com.evmeto.vehicle.usercenter.history.LiveHistory
import com.evmeto.vehicle.usercenter.history.LiveHistoryItem
import com.evmeto.vehicle.usercenter.history.VideoHistory
import com.evmeto.vehicle.usercenter.history.VideoHistoryBean
import com.evmeto.vehicle.usercenter.login.widget.AgreementCheckBox
import com.evmeto.xl.hd.R
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.ApiServer
import stubserver.ServerCalls
import stubserver.loginByQr

/**
 * The user center and the login flows from the screens that open them, against the
 * replacement server and its sign-in stand-in (the test plays the phone). A tablet, where the code
 * login and the update check are offered; its own sandbox.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi", instrumentedPackages = ["com.evmeto.vehicle.usercenter"])
class UserCenterTest {

    private val start = AppStart()

    @After
    fun leave() {
        // The newest activity goes first, each finished and then driven through pause, stop and
        // destroy. Activities already destroyed are skipped, so no controller is destroyed twice.
        start.controllers.filter { !it.get().isDestroyed }.reversed().forEach { it.get().finish(); it.pause().stop().destroy() }
        // Runs whatever the teardown posted before the static state is reset.
        shadowOf(Looper.getMainLooper()).idle()
        // Account and history state outlive a test, so they are reset here for the next one.
        AccountManager.logout()
        LiveHistory.clearHistory()
        VideoHistory.clearVideos()
    }

    /** Runs the app (its main looper's clock too) until [done] holds. */
    private fun until(ms: Long = 12000, done: () -> Boolean) = assertTrue(start.run(ms) { later(50); done() })

    /** The user center as the home screen's avatar (0) or history card (1) opens it. */
    private fun userCenter(position: Int): UserCenterActivity {
        // Started from the application context. The wait is on the newest controller, so an older
        // UserCenterActivity does not count.
        UserCenterActivity.start(start.app, position)
        until { start.controllers.lastOrNull()?.get() is UserCenterActivity }
        return start.top() as UserCenterActivity
    }

    /** Moves the main looper's clock on (animations, delayed messages). */
    private fun later(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms))

    private fun Activity.view(id: Int): View = findViewById(id)

    /**
     * Casts to TextView, so it works on ids typed only as View; a non-text view throws.
     */
    private fun Activity.text(id: Int) = (findViewById<View>(id) as TextView).text.toString()

    /**
     * False for a missing view as well as a hidden one. Only the view's own visibility counts, not
     * its parents'.
     */
    private fun shown(activity: Activity, id: Int) = activity.findViewById<View>(id)?.visibility == View.VISIBLE

    /** What a phone reads from the QR code on the screen (a pure code: the plain reader misses some 1-module-margin codes). */
    private fun scanQr(activity: Activity): String {
        // The cast fails while a drawable other than a bitmap is shown.
        val bitmap = (activity.findViewById<ImageView>(ViewIds.iv_qr_code).drawable as BitmapDrawable).bitmap
        // One ARGB int per pixel, with rows packed using the bitmap width as stride, the layout
        // RGBLuminanceSource reads.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        // decode throws when no code is found, so callers that poll wrap it in runCatching.
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source)), mapOf(DecodeHintType.PURE_BARCODE to true)).text
    }

    /** The text of the toast shown last, once the main looper has run (the app's toasts carry their own view). */
    private fun toast(): String? {
        // Idles first, so a toast posted to the main looper is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val view = ShadowToast.getLatestToast()?.view
        // Tries the two custom layouts' text ids, then a plain text toast. Returns null when no
        // toast has been shown.
        return (view?.findViewById<TextView>(R.id.toast_content) ?: view?.findViewById(R.id.toast_text))?.text?.toString()
            ?: ShadowToast.getTextOfLatestToast()
    }

    /** The app-made QR bitmap (mutable), not the loading or error picture (PNG resources). */
    private fun qrShown(activity: Activity) =
        (activity.findViewById<ImageView>(ViewIds.iv_qr_code)?.drawable as? BitmapDrawable)?.bitmap?.isMutable == true

    private fun login(uid: String = "2001") {
        // The empty handlers drop result and error; the wait is the check.
        AccountManager.fetchUserInfo(loginByQr(uid)).subscribe({}, {})
        until { AccountManager.isLoggedIn() }
    }

    private fun confirm() {
        // Taps the confirm button of the latest dialog, which must carry tv_sure.
        ShadowDialog.getLatestDialog().findViewById<View>(ViewIds.tv_sure).performClick()
    }

    @Test
    fun qrLoginGoesThroughScannedToConfirmedAndReachesTheMineTab() {
        val home = start.home()
        // Tab 1 is 我的, and while logged out it shows login_mask.
        start.tab(home, 1)
        assertTrue(start.waitFor { shown(home, R.id.login_mask) })
        home.view(ViewIds.avatar).performClick()
        // The avatar opens the user center. The wait is for the drawn QR bitmap, not the loading
        // picture.
        until { start.top() is UserCenterActivity && qrShown(start.top()) }
        val uc = start.top() as UserCenterActivity
        val content = scanQr(uc)
        // The content is the assertion message, so a wrong prefix shows it.
        assertTrue(content, content.startsWith(ApiConfig.passportHost + "/stub/qr/scan?code="))

        // The test plays the phone: a GET of the scan URL, taken relative to ServerCalls.base,
        // marks the code scanned.
        ServerCalls.get(content.removePrefix(ServerCalls.base))
        // Scanned but not yet confirmed, the waiting view shows the scanner's nickname.
        until { shown(uc, ViewIds.cl_logining_waiting_confirm) }
        assertEquals("测试观众", uc.text(ViewIds.iv_loading_name))
        // The confirm call uses the same code, cut from after code=.
        ServerCalls.get("/stub/qr/confirm?code=" + content.substringAfter("code="))
        until { shown(uc, ViewIds.cl_logined) }
        assertEquals("测试观众", uc.text(ViewIds.tv_nickname))
        assertEquals("2001", AccountManager.getUid())
        // the login event reaches the 我的 tab
        until { !shown(home, R.id.login_mask) }
        // The tab's own mask view is checked too, not only the one found from home.
        assertEquals(View.GONE, start.tab(home, 1).requireView().findViewById<View>(R.id.login_mask).visibility)
    }

    @Test
    fun aUserCenterBackFromAPauseLogsInWithTheQrCodeItShowsThen() {
        val uc = userCenter(0)
        until { qrShown(uc) }
        val before = scanQr(uc)
        // A pause and resume makes the screen fetch a new code.
        start.controllers.last().pause().resume()
        // a new code, once it is drawn whole
        fun shownCode() = if (qrShown(uc)) runCatching { scanQr(uc) }.getOrNull() else null
        // shownCode is null while the loading picture or a half-drawn code is on screen, so the
        // wait ends only on a readable code that differs from before.
        until { shownCode().let { it != null && it != before } }
        // Scanning the new code, not the old one, moves the screen to waiting for confirm.
        ServerCalls.get(shownCode()!!.removePrefix(ServerCalls.base))
        until { shown(uc, ViewIds.cl_logining_waiting_confirm) }
    }

    @Test
    fun aBadQrCodeShowsItsErrorAndATapFetchesAgain() {
        // An expiry of 0 seconds makes the fetched code unusable, and the screen shows the error
        // text awaited below.
        ApiServer.data().addProperty("qr_expire_seconds", 0)
        val uc = try {
            userCenter(0).also { uc -> until { uc.text(ViewIds.tv_qr_description) == "二维码数据异常" } }
        } finally {
            // Restored in finally, even if the wait fails, because the server data is shared with
            // later tests.
            ApiServer.data().addProperty("qr_expire_seconds", 120)
        }
        // The error state shows a picture, not an app-drawn QR bitmap.
        assertFalse(qrShown(uc))
        // A tap on the picture fetches again, and the usual description returns.
        uc.view(ViewIds.iv_qr_code).performClick()
        until { qrShown(uc) }
        assertEquals(uc.getString(R.string.sacn_code_description), uc.text(ViewIds.tv_qr_description))
    }

    @Test
    fun phoneCodeLoginChecksInputsAndLogsInWithTheRightCode() {
        val uc = userCenter(0)
        uc.view(ViewIds.switchToCodeLogin).performClick()
        assertTrue(shown(uc, ViewIds.verificationCodeLoginView))
        // The number is typed with spaces; the SMS lookup below uses the digits alone.
        uc.findViewById<EditText>(ViewIds.phoneInput).setText("138 0000 0002")
        uc.view(ViewIds.sendCode).performClick()
        // With the agreement unticked, sending is refused with a toast.
        assertEquals("请先勾选用户协议", toast())
        uc.findViewById<AgreementCheckBox>(ViewIds.agreementCheckBox).setChecked(true)
        // 600 ms passes between taps, more than the click throttle's 500 ms window, so the next
        // tap is not dropped.
        start.run(600)
        uc.view(ViewIds.sendCode).performClick()
        until { toast() == "发送验证码成功" }
        // The button text turns into the countdown. The range 59..61 allows for the tick on which
        // it is read.
        until { uc.text(ViewIds.sendCode).toIntOrNull() in 59..61 }

        uc.findViewById<EditText>(ViewIds.captchaInput).setText("12345")
        start.run(600)
        uc.view(ViewIds.loginCommitButton).performClick()
        // Five digits are refused at once with a toast, before any wait.
        assertEquals("请输入6位验证码", toast())
        // Reads the code the server sent to this number.
        val code = ServerCalls.json("/stub/sms?phone=13800000002")["data"].asJsonObject["code"].asString
        // Picks 000000 or 111111, whichever differs from the real code, so this attempt is surely
        // wrong.
        uc.findViewById<EditText>(ViewIds.captchaInput).setText(if (code == "000000") "111111" else "000000")
        start.run(600)
        uc.view(ViewIds.loginCommitButton).performClick()
        until { toast() == "验证码错误" }

        uc.findViewById<EditText>(ViewIds.captchaInput).setText(code)
        // With six digits in, the commit button turns selected.
        assertTrue(uc.view(ViewIds.loginCommitButton).isSelected)
        start.run(600)
        uc.view(ViewIds.loginCommitButton).performClick()
        until { shown(uc, ViewIds.cl_logined) }
        assertEquals("夜猫子", uc.text(ViewIds.tv_nickname))
    }

    @Test
    fun tokenIsKeptAcrossAStartAndRefreshedNearExpiry() {
        login()
        val token = AccountManager.tokenStore.currentToken()!!
        // a new start reads the same token back
        assertEquals(token.shortToken!!.shortToken, TokenStore().getToken()!!.shortToken!!.shortToken)
        // more than two days before expiry nothing is sent; within them the short token is renewed
        val expiry = token.shortToken!!.expireIn!!.toLong() * 1000
        // refreshShortToken takes the moment to judge from. Expiry minus 3 days (259,200,000 ms)
        // lies outside the two-day window and sends nothing. Expiry minus one hour (3,600,000 ms)
        // lies inside it and sends a renewal.
        assertFalse(AccountManager.tokenStore.refreshShortToken(expiry - 3 * 86400_000L))
        assertTrue(AccountManager.tokenStore.refreshShortToken(expiry - 3600_000L))
        // The renewal is asynchronous; the header token changes once the new short token is in.
        until { AccountManager.authToken != TokenUtils.toHttpToken(token) }
        assertEquals(AccountManager.tokenStore.currentToken()!!.shortToken!!.shortToken,
            TokenStore().getToken()!!.shortToken!!.shortToken)
        // the server lets the short token run out: the user center's user info refreshes it and the user shows
        val stale = AccountManager.authToken
        // The server marks uid 2001's short token expired.
        ServerCalls.get("/stub/expire?uid=2001")
        val uc = userCenter(0)
        // The user info call meets the expired token, the header token changes, and only then does
        // the logged-in view show.
        until { AccountManager.authToken != stale && shown(uc, ViewIds.cl_logined) }
        // A short run lets any failure toast appear before the test asserts there was none.
        start.run(300)
        assertNotEquals("用户信息刷新失败", toast())
        assertEquals("测试观众", uc.text(ViewIds.tv_nickname))
        assertTrue(AccountManager.isLoggedIn())
    }

    @Test
    fun logoutAsksThenEndsTheSessionAndShowsTheQrCodeAgain() {
        login()
        // The server's count of open sessions before logout.
        val sessions = ServerCalls.json("/stub/state")["data"].asJsonObject["sessions"].asInt
        val uc = userCenter(0)
        until { shown(uc, ViewIds.cl_logined) }
        assertEquals("测试观众", uc.text(ViewIds.tv_nickname))
        uc.view(ViewIds.tv_logout).performClick()
        // Logout asks first with a ConfirmDialog.
        assertTrue(ShadowDialog.getLatestDialog() is ConfirmDialog)
        confirm()
        // After the confirm, the account logs out and the screen falls back to a fresh QR code.
        until { !AccountManager.isLoggedIn() && qrShown(uc) }
        assertTrue(shown(uc, ViewIds.ll_no_login_qr))
        assertEquals(null, AccountManager.tokenStore.currentToken())
        // Exactly one server session ended.
        assertEquals(sessions - 1, ServerCalls.json("/stub/state")["data"].asJsonObject["sessions"].asInt)
    }

    @Test
    fun logoutWithoutALongTokenStillClearsTheAccount() {
        login()
        // Even with an empty long token, the local account is already cleared when the next line
        // runs.
        AccountManager.tokenStore.currentToken()!!.longToken = ""
        AccountManager.requestLogout().subscribe({}, {})
        assertFalse(AccountManager.isLoggedIn())
        assertEquals("", AccountManager.getNickname())
    }

    @Test
    fun watchHistoryListsNewestFirstOpensAndClears() {
        // Rooms are saved out of time order: 101 at 1000, 103 at 2000, 102 at 3000. Newest first,
        // that gives 102, 103, 101.
        listOf("101" to 1000L, "103" to 2000L, "102" to 3000L).forEach { (rid, time) ->
            LiveHistory.saveHistory(LiveHistoryItem().apply { roomId = rid; watchTimestamp = time })
        }
        // Video times are 1 and 2, so vE4f5G6h is the newest.
        VideoHistory.addVideo(VideoHistoryBean().apply { vid = "vA1b2C3d"; title = "英雄对战五杀集锦"; time = 1L })
        VideoHistory.addVideo(VideoHistoryBean().apply { vid = "vE4f5G6h"; title = "英雄对战出装思路"; time = 2L })
        // the home card shows the two rooms watched last
        var newest: List<String?>? = null
        // The merged list arrives asynchronously; its first two entries are what the home card
        // shows.
        LiveHistory.getMergedLiveBeans().subscribe { newest = it.take(2).map { bean -> bean.room_id } }
        until { newest != null }
        assertEquals(listOf("102", "103"), newest)

        // Position 1 opens the history side of the user center.
        val uc = userCenter(1)
        val pages = uc.findViewById<ViewPager>(R.id.vp_history)
        // Looked up again on each call, since the page can be rebuilt. runCatching covers a page
        // that is not created yet.
        val live = { uc.findViewById<ViewPager>(R.id.vp_history).getChildAt(0).findViewById<RecyclerView>(R.id.rv_list) }
        until { runCatching { live().rows().size == 3 }.getOrDefault(false) }
        assertEquals(listOf("102", "103", "101"),
            live().rows().map { ((it as CommonGridItem<*>).sourceData as com.evmeto.httpservice.model.LiveHistoryBean).room_id.toString() })

        uc.view(R.id.tv_video_tab).performClick()
        until { pages.currentItem == 1 }
        // ViewPager child order is not page order, so the video list is found by content: the
        // first list whose first row wraps a VideoHistoryBean.
        val videos = (0 until pages.childCount).map { pages.getChildAt(it).findViewById<RecyclerView>(R.id.rv_list) }
            .first { (it.adapter?.itemCount ?: 0) > 0 && it.rows().firstOrNull()?.let { r -> (r as CommonGridItem<*>).sourceData is VideoHistoryBean } == true }
        assertEquals(listOf("vE4f5G6h", "vA1b2C3d"), videos.rows().map { ((it as CommonGridItem<*>).sourceData as VideoHistoryBean).vid })
        until { videos.findViewHolderForAdapterPosition(0) != null }
        // ClickThrottle keeps one wall-clock timestamp for all taps (windows up to 500 ms): wait out an earlier test's tap
        Thread.sleep(500)
        videos.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The tap starts the VOD player with the newest video's vid.
        val opened = shadowOf(start.app).nextStartedActivity
        assertEquals(VodPlayerActivity2::class.java.name, opened.component!!.className)
        assertEquals("vE4f5G6h", opened.getStringExtra("INTENT_KEY_VID"))

        // Clear on the video tab, once confirmed, empties only the videos; the live history stays.
        uc.view(R.id.tv_clear).performClick()
        confirm()
        assertFalse(VideoHistory.hasVideos())
        assertEquals(0, videos.rows().size)
        assertTrue(LiveHistory.hasHistory())
    }

    @Test
    fun updateCheckOffersANewerVersionElseSaysItIsTheLatest() {
        // The server's update entry is changed in place, and versionCode is set back to 200 in
        // finally.
        val update = ApiServer.data().getAsJsonObject("update")
        val current = com.evmeto.lib.utils.AppVersionUtils.getVersionCode()
        val uc = userCenter(0)
        try {
            // One above the installed version, so a dialog offers the update.
            update.addProperty("versionCode", current + 1)
            uc.view(ViewIds.ll_check_update).performClick()
            until { ShadowDialog.getLatestDialog() is ConfirmDialog && ShadowDialog.getLatestDialog().isShowing }
            assertEquals("修复已知问题", ShadowDialog.getLatestDialog().findViewById<TextView>(ViewIds.tv_content).text.toString())
            confirm()
            // The confirm hands the APK URL to an ACTION_VIEW intent; its file name carries the
            // offered version.
            val download = shadowOf(start.app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, download.action)
            assertTrue(download.dataString!!.endsWith("/stub/apk/app-${current + 1}.apk"))

            // An equal version gets no dialog, only a toast.
            update.addProperty("versionCode", current)
            uc.view(ViewIds.ll_check_update).performClick()
            until { toast() == "您的版本已是最新版本" }
        } finally {
            update.addProperty("versionCode", 200)
        }
        // a phone is not offered the check
        RuntimeEnvironment.setQualifiers("w640dp-h360dp-land")
        // Reset so that the toast read below is the one this tap makes.
        ShadowToast.reset()
        uc.view(ViewIds.ll_check_update).performClick()
        // Read without waiting: with the phone qualifiers the answer comes at once.
        assertEquals("您的版本已是最新版本", toast())
    }

    @Test
    fun userInfoLinksAndServicePanel() {
        // a device has an id, which the log uploader's start task needs
        android.provider.Settings.Secure.putString(start.app.contentResolver, android.provider.Settings.Secure.ANDROID_ID, "d0e1f2")
        start.home()
        val uc = userCenter(0)
        uc.view(ViewIds.tv_welcome).performClick()
        // While logged out, the welcome line asks for a login.
        assertEquals("请先登录", toast())
        uc.view(ViewIds.tv_platform_rules).performClick()
        // Platform rules open the H5 web screen.
        assertEquals("com.evmeto.vehicle.h5.H5WebActivity", shadowOf(start.app).nextStartedActivity.component!!.className)
        uc.view(ViewIds.tv_kefu).performClick()
        // 400 ms lets the panel's animation finish before its visibility is read.
        later(400)
        assertTrue(shown(uc, ViewIds.kefu_layout))
        // Back closes the open service panel instead of finishing the activity.
        uc.onBackPressed()
        later(400)
        assertFalse(shown(uc, ViewIds.kefu_layout))
        assertFalse(uc.isFinishing)
        // Counts the uploads the server recorded, so the check is on what reached it.
        fun uploads() = ServerCalls.json("/stub/state")["data"].asJsonObject["uploads"].asJsonArray.size()
        val before = uploads()
        uc.view(ViewIds.tv_upload_log).performClick()
        assertEquals("上传了日志...", toast())
        // The toast comes at once, but the upload itself is awaited.
        until { uploads() > before }
    }
}
