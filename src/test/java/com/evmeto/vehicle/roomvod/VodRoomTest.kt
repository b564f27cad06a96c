/*
 * Drives the video room through VodPlayerActivity2.start and onNewIntent. It checks views, the
 * player unit's subjects, and the PlayerController's private fields, which it reads by reflection.
 * Each test opens a video with open() and waits on playing(title) before it uses any control.
 * leave() runs after every test and finishes and destroys each open activity, newest first, then
 * drains the main looper and logs out. Some tests also call it part way through to reopen a video
 * signed in, or with saved progress. Time moves either through start.run polling or through later,
 * which advances the main looper's clock.
 */
package com.evmeto.vehicle.roomvod

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evmeto.sdk.player.PlayerController
import com.evmeto.vehicle.AppStart
import com.evmeto.vehicle.application.biz.findBizFromActivity
import com.evmeto.vehicle.application.i.BizUnit
import com.evmeto.vehicle.application.login.qrcode.QrCodeLoginDialog
import com.evmeto.vehicle.application.session.AccountManager
import com.evmeto.vehicle.roomvod.player.UnitVodPlayer
import com.evmeto.vehicle.roomvod.playlist.UnitVodPlayList
import com.evmeto.vehicle.upowner.UpOwnerActivity
import com.evmeto.vehicle.usercenter.history.VideoHistory
import com.evmeto.xl.hd.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.ServerCalls
import stubserver.loginByQr
import java.time.Duration

/**
 * The video room as the video items open it (VodPlayerActivity2.start), against the
 * replacement API server and the player engine stand-in. Its own sandbox, so the app reads the
 * server's address when it starts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.evmeto.vehicle.roomvod"])
class VodRoomTest {

    /**
     * A fresh AppStart for each test instance, since JUnit makes a new instance per test method.
     */
    private val start = AppStart()

    /**
     * This is the topmost activity cast to the video room. It only works while a video room is on
     * top.
     */
    private val room get() = start.top() as VodPlayerActivity2

    @After
    fun leave() {
        // Only activities not yet destroyed are closed, newest first. Each one is finished and
        // then driven through pause, stop and destroy.
        start.controllers.filter { !it.get().isDestroyed }.reversed().forEach { it.get().finish(); it.pause().stop().destroy() }
        // Runs whatever teardown posted to the main looper before the logout.
        shadowOf(Looper.getMainLooper()).idle()
        AccountManager.logout()
    }

    private fun open(vid: String): VodPlayerActivity2 {
        // Notes how many controllers exist, then polls until one more has appeared, so the
        // returned room is the new one.
        val before = start.controllers.size
        VodPlayerActivity2.start(start.app, vid)
        until { start.controllers.size > before }
        return room
    }

    /**
     * start.run must return true within ms milliseconds (8 s by default), or the test fails here.
     */
    private fun until(ms: Long = 8000, done: () -> Boolean) = assertTrue(start.run(ms, done))

    /** Moves the main looper's clock on: the engine's position and delayed messages. */
    private fun later(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * The !! makes the test fail at once if the room has no unit of that class.
     */
    private fun <T : BizUnit> unit(cls: Class<T>): T = findBizFromActivity(room, cls)!!

    private fun player() = unit(UnitVodPlayer::class.java)

    /** The engine's controller inside the player unit. */
    private fun engine(): PlayerController =
        UnitVodPlayer::class.java.getDeclaredField("mediaPlayer").apply { isAccessible = true }.get(player()) as PlayerController

    /**
     * Reads the engine's private url field. Tests check its ending, which carries the video id and
     * resolution key, for example _high.mp4.
     */
    private fun url() =
        PlayerController::class.java.getDeclaredField("url").apply { isAccessible = true }.get(engine()) as String

    private fun text(id: Int) = room.findViewById<TextView>(id).text.toString()

    /**
     * A video counts as playing only when its title is shown, the player unit plays, and the
     * status view is gone.
     */
    private fun playing(title: String) = text(R.id.vod_player_control_video_title) == title && player().isPlaying() &&
            room.findViewById<View>(R.id.vod_player_status_view).visibility == View.GONE

    /** The text of the toast shown last (the app's toasts carry their own view). */
    private fun toast(): String? = ShadowToast.getLatestToast()?.view?.let { v ->
        (v as? TextView ?: v.findViewById<TextView>(R.id.toast_content) ?: v.findViewById(R.id.toast_text))?.text?.toString()
    } ?: ShadowToast.getTextOfLatestToast()

    /**
     * Clicks the view without pressing it first, unlike choose.
     */
    private fun tap(id: Int) = room.findViewById<View>(id).performClick()

    /** A tap on a panel's button: pressed, clicked, released. */
    private fun choose(id: Int) = room.findViewById<RadioButton>(id).apply { isPressed = true; performClick(); isPressed = false }

    @Test
    fun opensTheServersVideoWithItsResolutionsAndSwitchesVideo() {
        open("vA1b2C3d")
        until { playing("英雄对战五杀集锦") }
        // The resolutions come in server order, super, high, normal. The default is high, shown as
        // 高清 and used in the stream URL.
        assertEquals(listOf("super", "high", "normal"), player().resolutionsSubject.value.map { it.key })
        assertEquals("高清", text(R.id.vod_player_control_resolution))
        assertTrue(url().endsWith("/stream/vod/vA1b2C3d_high.mp4"))
        // The history lists the newest video first, at index 0.
        assertEquals("vA1b2C3d", VideoHistory.getVideos()[0].vid)
        until { text(R.id.vod_player_control_total_time) == "10:20" }
        // the author's avatar opens the up-owner page
        tap(R.id.vod_player_control_follow_avatar)
        // The avatar tap only records an intent to the up-owner page; the test checks its up_id.
        assertEquals("up1001", shadowOf(start.app).nextStartedActivity.getStringExtra("up_id"))
        // another video through onNewIntent
        start.controllers.last().newIntent(Intent().putExtra(UnitVodRoomStreamInfo.INTENT_KEY_VID, "vE4f5G6h"))
        until { playing("英雄对战出装思路") }
        assertEquals("vE4f5G6h", VideoHistory.getVideos()[0].vid)
    }

    @Test
    fun startGuardsBlankIdAndNoNetwork() {
        open("vA1b2C3d")
        VodPlayerActivity2.start(room, "")
        // Runs 100 ms so the toast for the blank id can appear.
        start.run(100)
        assertEquals("视频信息错误，请刷新后重试", toast())
        val cm = start.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(null)
        VodPlayerActivity2.start(room, "vE4f5G6h")
        start.run(100)
        assertEquals("请检查您的网络", toast())
        // Neither guarded call may have launched an activity.
        assertEquals(null, shadowOf(start.app).nextStartedActivity)
    }

    @Test
    fun resolutionAndSpeedReachThePlayerAndTheResolutionIsKept() {
        open("vE4f5G6h")
        until { playing("英雄对战出装思路") }
        tap(R.id.vod_player_control_resolution)
        assertEquals(View.VISIBLE, room.findViewById<View>(R.id.vod_player_control_resolution_panel).visibility)
        // Choosing super must reload with the _super URL and the label 超清.
        choose(R.id.rb_super)
        until { url().endsWith("_super.mp4") && playing("英雄对战出装思路") }
        assertEquals("超清", text(R.id.vod_player_control_resolution))

        tap(R.id.vod_player_control_video_speed)
        // The 1.5 choice must reach the engine as 1.5f, and the label reads 1.5x.
        choose(R.id.rb_speed_1_50)
        assertEquals(1.5f, engine().speed)
        assertEquals("1.5x", text(R.id.vod_player_control_video_speed))

        // the next video keeps the resolution and starts at 1.0
        until { unit(UnitVodPlayList::class.java).playlistSubject.value?.isNotEmpty() == true }
        tap(R.id.vod_player_control_next_video)
        until { url().contains("/vA1b2C3d_") && playing("英雄对战五杀集锦") }
        // The next video keeps the super resolution but drops the speed back to 1.0, whose label
        // reads 倍速.
        assertTrue(url().endsWith("_super.mp4"))
        assertEquals(1.0f, engine().speed)
        assertEquals("倍速", text(R.id.vod_player_control_video_speed))
    }

    @Test
    fun playlistComesFromTheServerAndCompletionPlaysTheNext() {
        open("vE4f5G6h")
        until { playing("英雄对战出装思路") && unit(UnitVodPlayList::class.java).playlistSubject.value?.isNotEmpty() == true }
        // The list's order comes from the server. Later steps look up positions by id instead of
        // assuming a fixed order.
        val list = unit(UnitVodPlayList::class.java).playlistSubject.value!!.map { it.hashId }
        assertTrue(list.toString(), list.containsAll(listOf("vA1b2C3d", "vE4f5G6h")))
        tap(R.id.vod_player_control_video_list)
        val rows = room.findViewById<RecyclerView>(R.id.rcv_playlist)
        // The row for the playing video may not be laid out at once, so the test polls for its
        // view holder.
        until { rows.findViewHolderForAdapterPosition(list.indexOf("vE4f5G6h")) != null }
        val playingRow = rows.findViewHolderForAdapterPosition(list.indexOf("vE4f5G6h"))!!.itemView
        assertEquals(View.VISIBLE, playingRow.findViewById<View>(R.id.view_selected).visibility)

        // at its end the video plays the next one in the list
        val next = list[list.indexOf("vE4f5G6h") + 1]
        // Seeks to 200 ms before the end, and one second of looper time carries playback past the
        // end so completion fires.
        player().seekTo(player().getDuration() - 200)
        later(1000)
        until { url().contains("/$next" + "_") && player().isPlaying() }
        // The next video starts near its beginning, under 5 s.
        assertTrue(engine().currentPosition < 5000)
    }

    @Test
    fun storedDanmakuReachTheDanmakuViewAtTheirTime() {
        open("vA1b2C3d")
        until { playing("英雄对战五杀集锦") }
        val danmaku = room.findViewById<d.d.c.a.c.a>(R.id.vod_player_danmaku_view)
        // a progress tick at second 0, then one at second 1 where the first stored danmaku stands
        start.run(1500)
        assertTrue(danmaku.items.none { it.c.toString() == "开场就五杀" })
        later(1000)
        until { danmaku.items.any { it.c.toString() == "开场就五杀" } }
        // Only the danmaku stored for that second appear; a later one must not.
        assertTrue(danmaku.items.none { it.c.toString() == "操作太秀了" })
        // a danmaku within the first second shows too: the ticker asks for second 0 at once; the
        // signed-in viewer's own one is marked
        leave()
        AccountManager.fetchUserInfo(loginByQr("2001")).subscribe({}, {})
        until { AccountManager.isLoggedIn() }
        open("vS4t5U6v")
        until { playing("吉他弹唱晴天") }
        // The first progress event reports position 0 within 300 ms.
        assertTrue(start.run(300) { player().progressEventsSubject.value?.currentPos == 0L })
        val first = room.findViewById<d.d.c.a.c.a>(R.id.vod_player_danmaku_view)
        until { first.items.any { it.c.toString() == "好听" } }
        // Only the danmaku for second 0 appear at first.
        assertTrue(first.items.none { it.c.toString() == "前奏一响" })
        assertEquals(android.graphics.Color.argb(255, 152, 245, 255), first.items.single { it.c.toString() == "好听" }.l)
    }

    @Test
    fun progressIsKeptWhenLeavingAndResumedNextTime() {
        open("vA1b2C3d")
        until { playing("英雄对战五杀集锦") }
        // Moves the engine's position on by 5 s before leaving, so there is progress to save.
        later(5000)
        leave()
        open("vA1b2C3d")
        until { playing("英雄对战五杀集锦") }
        // On reopening, the toast confirms the jump, and the position is at least where it was
        // left.
        assertEquals("跳转到上次播放的位置", toast())
        assertTrue(engine().currentPosition >= 5000)
    }

    @Test
    fun followNeedsLoginAndChangesTheServersState() {
        open("vA1b2C3d")
        until { playing("英雄对战五杀集锦") }
        tap(R.id.tv_follow_action)
        start.run(100)
        // A guest's tap opens the QR code login dialog and shows the login toast.
        assertTrue(ShadowDialog.getLatestDialog() is QrCodeLoginDialog)
        assertEquals("请先登录", toast())
        leave()

        AccountManager.fetchUserInfo(loginByQr("2001")).subscribe({}, {})
        until { AccountManager.isLoggedIn() }
        open("vA1b2C3d")
        until { playing("英雄对战五杀集锦") }
        // Gives the room 1.5 s to ask the server whether the author is followed, before the label
        // is read.
        start.run(1500) // the room asks the server whether the author is followed
        assertEquals("关注", text(R.id.tv_follow_action))
        tap(R.id.tv_follow_action)
        // Once followed, the button shows a name instead of 关注.
        until { text(R.id.tv_follow_action) == "峡谷老张" }
        assertTrue(ServerCalls.json("/stub/state")["data"].asJsonObject["upFollows"].toString().contains("up1001"))
        // the server ends the short token: the unfollow request refreshes it and is sent again
        val token = AccountManager.authToken
        // The stub ends the short token for user 2001. The unfollow must still succeed, and the
        // account must end with a different token.
        ServerCalls.get("/stub/expire?uid=2001")
        tap(R.id.tv_follow_action)
        until { text(R.id.tv_follow_action) == "关注" }
        assertFalse(ServerCalls.json("/stub/state")["data"].asJsonObject["upFollows"].toString().contains("up1001"))
        assertNotEquals(token, AccountManager.authToken)
    }

    @Test
    fun controlsHideAndShowAndPauseByUserAndByFocus() {
        open("vA1b2C3d")
        until { playing("英雄对战五杀集锦") }
        val bottomBar = room.findViewById<View>(R.id.vod_player_control_bottom_bar)
        assertEquals(View.VISIBLE, bottomBar.visibility)
        // The bottom bar hides within 6 s while the seek bar stays visible.
        until(6000) { bottomBar.visibility == View.GONE }
        assertEquals(View.VISIBLE, room.findViewById<View>(R.id.vod_player_control_seek_bar).visibility)
        tap(R.id.vod_player_surface)
        assertEquals(View.VISIBLE, bottomBar.visibility)
        // the user's pause holds when the room comes back, a media key resumes
        tap(R.id.vod_player_control_pause_play)
        assertTrue(player().isPaused())
        start.toBackground()
        start.toForeground()
        // A pause made by the user must survive going to the background and back.
        assertTrue(player().isPaused())
        player().mediaSessionHelper.callback.playPause()
        // The media-session callback resumes playback, as a media key would.
        assertTrue(player().isPlaying())
        // losing audio focus pauses
        val audio = start.app.getSystemService(Context.AUDIO_SERVICE) as android.media.AudioManager
        shadowOf(audio).lastAudioFocusRequest.listener.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_LOSS)
        // After a permanent focus loss, playback stops.
        until { !player().isPlaying() }
        assertFalse(player().isPlaying())
    }
}
