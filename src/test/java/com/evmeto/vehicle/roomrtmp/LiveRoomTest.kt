/*
 * Drives the live room end to end through LiveRoomDriver. Each test opens a room by id, polls with
 * the driver's until until the asynchronous work lands, and then checks views, toasts, biz units
 * and the stub server's state endpoints. The servers start once for the whole class in the
 * @BeforeClass hook, and closeAll runs after every test. Most tests wait for playing() before they
 * touch any control. Tests that need an account call signIn part way through, so the guest
 * behaviour is checked first in the same room.
 */
package com.evmeto.vehicle.roomrtmp

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.ConnectivityManager
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import androidx.appcompat.widget.SwitchCompat
import app.module.event.rx.bus.NetworkChangeEvent
import app.module.impl.EventBus
import com.evmeto.lib.utils.KvStore
import com.evmeto.vehicle.application.session.RegularCateManager
import com.evmeto.vehicle.roomrtmp.player.UnitRtmpPlayer
import com.evmeto.vehicle.upowner.UpOwnerActivity
import com.evmeto.vehicle.usercenter.history.LiveHistory
import com.evmeto.xl.douyutv.net.Result
import com.evmeto.xl.hd.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubserver.ChatServer

/**
 * The live room as a user runs it, against the replacement API server and the player
 * engine stand-in. Its own sandbox, so the app reads the servers' address when it starts.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.evmeto.vehicle.roomrtmp"])
class LiveRoomTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun servers() = LiveRoomDriver.servers()
    }

    /**
     * JUnit makes a new instance for each test method, so each test gets its own driver.
     */
    private val live = LiveRoomDriver()

    @After
    fun leave() = live.closeAll()

    /**
     * Playback alone is not enough: the driver's status must also read "none". A room still
     * showing a loading or error status fails this check even if the player unit reports that it
     * is playing.
     */
    private fun playing() = live.status() == "none" && live.unit(UnitRtmpPlayer::class.java).isPlaying()

    @Test
    fun openShowsRoomAndPlaysThenSwitchesRoom() {
        // The second argument is the room's hot value. The assertion expects 98000 to be shown as
        // 9.8 followed by the 万 suffix (98000 / 10000 = 9.8).
        live.open("101", "98000")
        assertEquals("9.8万", live.text(R.id.view_player_topPanel_hot_number))
        live.until { playing() }
        assertEquals("峡谷老张", live.text(R.id.view_player_topPanel_nickname))
        // the same room again through onNewIntent: another room
        live.start.controllers.last().newIntent(Intent().putExtra("intent_key_rid", "104"))
        // The switching status is checked straight after newIntent, with no waiting, so it must be
        // set synchronously before the new stream loads.
        assertEquals("loading|正在切换直播间...", live.status())
        live.until { live.text(R.id.view_player_topPanel_nickname) == "吉他阿May" && playing() }
        // The stream-info unit must now carry the room id from the new intent, not the first one.
        assertEquals("104", live.unit(UnitRtmpRoomStreamInfo::class.java).roomId)
    }

    @Test
    fun startGuardsEmptyRoomAndNoNetwork() {
        live.open("101")
        // An empty room id must be refused with a toast.
        RtmpPlayerActivity2.start(live.room, "", null)
        assertEquals("房间号为空", live.toast())
        val cm = live.start.app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the second start must stop at the network check, even though its
        // room id is valid.
        shadowOf(cm).setActiveNetworkInfo(null)
        RtmpPlayerActivity2.start(live.room, "104", null)
        assertEquals("请检查您的网络", live.toast())
        // Neither guarded call may have launched an activity.
        assertEquals(null, shadowOf(live.start.app).nextStartedActivity)
    }

    @Test
    fun roomInfoIsRecordedAndClosedRoomShowsItsStatus() {
        live.open("101")
        // The room lands in the history only after the room info arrives, so the test polls for it
        // instead of checking once.
        live.until { LiveHistory.getRoomIds().contains("101") }
        // Opening room 101 must also register category 11 in RegularCateManager.
        assertTrue(RegularCateManager.allCates.any { it.cateId == "11" })
        live.closeAll()
        live.open("103")
        // Room 103 is closed. Status strings are compared as icon, title and message joined by
        // "|".
        live.until { live.status() == "image_player_status_error_close|房间关闭|直播已结束" }
        assertFalse(live.unit(UnitRtmpPlayer::class.java).isPlaying())
    }

    @Test
    fun streamErrorsShowTheirStatusAndNetworkChangeReloads() {
        // The room info reports its own status first, and the network event then asks for the
        // stream again. The stream's banned error must be the status that is left showing.
        live.open("108") // banned (and closed: the room info shows its own status)
        EventBus.getInstance().post(NetworkChangeEvent()) // asks for the stream again, after the room info
        live.until { live.status() == "image_player_net_error|播放失败|房间被封禁" }
        live.closeAll()
        live.open("101")
        live.until { playing() }
        var results = 0
        // Counts every Ok the stream subject delivers after this subscription. The wait below
        // needs at least two Ok results plus renewed playback after the network change.
        live.unit(UnitRtmpRoomStreamInfo::class.java).streamSubject.subscribe { if (it is Result.Ok) results++ }
        EventBus.getInstance().post(NetworkChangeEvent())
        live.until { results >= 2 && playing() }
    }

    @Test
    fun rateAndLineChoicesReloadTheStream() {
        live.open("101")
        live.until { playing() }
        // The rate label reads 超清 before any choice is made.
        assertEquals("超清", live.text(R.id.view_player_line))
        live.view<View>(R.id.view_player_line_layout).performClick()
        val rates = live.view<android.view.ViewGroup>(R.id.flexbox_resolution)
        // The rate panel must hold three choices. Index 2 is 高清, and its stream result carries
        // rate "2".
        assertEquals(3, rates.childCount)
        rates.getChildAt(2).performClick() // 高清
        live.until { live.text(R.id.view_player_line) == "高清" && playing() }
        val streams = live.unit(UnitRtmpRoomStreamInfo::class.java).streamSubject
        assertEquals("2", (streams.value as Result.Ok).value.rate)
        // Index 1 of the line panel is the backup line. Choosing it must switch the CDN to "tct"
        // while keeping rate "2".
        live.view<android.view.ViewGroup>(R.id.flexbox_line).getChildAt(1).performClick() // 备用线路
        live.until { (streams.value as? Result.Ok)?.value?.rtmpCdn == "tct" && playing() }
        assertEquals("2", (streams.value as Result.Ok).value.rate)
        // a guest asking for the high-bit rate (原画) is asked to log in; nothing reloads
        rates.getChildAt(0).performClick()
        // The guest's tap on index 0 must leave the rate at "2", with only the login dialog
        // showing.
        assertEquals("2", (streams.value as Result.Ok).value.rate)
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun playerSettingsAreKeptAndApplied() {
        live.open("101")
        live.until { playing() }
        live.view<View>(R.id.view_player_config).performClick()
        assertEquals(View.VISIBLE, live.view<View>(R.id.rtmp_player_control_play_settings_panel).visibility)
        // The button is pressed before the click, the same way the VOD test's choose helper does
        // it. The full choice is then stored as 3 under rtmp_aspect_ratio.
        live.view<RadioButton>(R.id.rb_full).apply { isPressed = true; performClick() }
        assertEquals(3, KvStore.getDefault().getInt("rtmp_aspect_ratio", 0))
        // The switch is set directly, without a tap. That alone must store the hard-decode flag
        // and start a decoder switch, which shows its own loading status.
        live.view<SwitchCompat>(R.id.switcher_hard_decode).isChecked = true
        assertTrue(KvStore.getDefault().getBoolean("rtmp_use_hard_decode", false))
        assertEquals("loading|视频解码切换中...", live.status())
        live.until { playing() }
        // kept for the next room
        live.closeAll()
        live.open("104")
        // Room 104 is a different room. Both settings must come back from KvStore, not from the
        // room that was just closed.
        assertTrue(live.view<RadioButton>(R.id.rb_full).isChecked)
        assertTrue(live.view<SwitchCompat>(R.id.switcher_hard_decode).isChecked)
        // the report entry closes the settings and, for a guest, asks to log in
        live.view<View>(R.id.tv_report).performClick()
        // For a guest the report tap still closes the panel, and shows the login toast instead.
        assertEquals(View.GONE, live.view<View>(R.id.rtmp_player_control_report_settings_panel).visibility)
        assertEquals("请先登录", live.toast())
    }

    @Test
    fun controlsPauseResumeHideAndLeave() {
        live.open("101")
        live.until { playing() }
        val bottomBar = live.view<View>(R.id.rtmp_player_control_bottom_bar)
        // the bars show on resume and hide after 3 s
        assertEquals(View.VISIBLE, bottomBar.visibility)
        // Each poll moves the main looper on by 50 ms, so the 3 s hide timer can fire inside the 6
        // s limit.
        live.until(6000) { live.later(50); bottomBar.visibility == View.GONE }
        // A tap on the surface must bring the bars back.
        live.view<View>(R.id.rtmp_player_surface).performClick()
        assertEquals(View.VISIBLE, bottomBar.visibility)
        // pause and play
        val pausePlay = live.view<ImageView>(R.id.rtmp_player_control_pause_play)
        pausePlay.performClick()
        assertFalse(live.unit(UnitRtmpPlayer::class.java).isPlaying())
        // After pausing, the button's drawable must be the play icon.
        assertEquals(R.drawable.vod_icon_half_land_player_play, shadowOf(pausePlay.drawable).createdFromResId)
        // a media key goes the same way
        live.unit(UnitRtmpPlayer::class.java).mediaSessionHelper.callback.playPause()
        assertTrue(live.unit(UnitRtmpPlayer::class.java).isPlaying())
        // losing audio focus pauses
        val audio = live.start.app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Takes the listener from the last audio focus request seen by the shadow AudioManager and
        // reports a permanent loss to it.
        shadowOf(audio).lastAudioFocusRequest.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS)
        live.until { !live.unit(UnitRtmpPlayer::class.java).isPlaying() }
        // the anchor's name opens the up-owner page, back leaves the room
        live.view<View>(R.id.view_player_topPanel_nickname).performClick()
        // The nickname tap starts UpOwnerActivity. The test only checks the intent Robolectric
        // recorded; that activity is not created.
        assertEquals(UpOwnerActivity::class.java.name, shadowOf(live.start.app).nextStartedActivity.component?.className)
        live.view<View>(R.id.back_area).performClick()
        assertTrue(live.room.isFinishing)
    }

    @Test
    fun reportNeedsLoginAndTheServerChecksTheCaptcha() {
        live.open("101")
        live.until { playing() }
        val report = live.view<View>(R.id.rtmp_player_control_report_settings_panel)
        // Opens the settings panel and then taps the report entry; the test uses this twice, once
        // as a guest and once signed in.
        fun openReport() {
            live.view<View>(R.id.view_player_config).performClick()
            live.view<View>(R.id.tv_report).performClick()
        }
        openReport()
        // As a guest the report panel stays hidden.
        assertEquals(View.GONE, report.visibility)
        live.signIn()
        openReport()
        assertEquals(View.VISIBLE, report.visibility)
        val token = com.evmeto.vehicle.application.session.AccountManager.getAuthToken()
        // The captcha image is loaded asynchronously. It counts as loaded once the view holds a
        // BitmapDrawable.
        live.until { live.view<ImageView>(R.id.report_verify_pic).drawable is android.graphics.drawable.BitmapDrawable }
        // The stub server hands out the current captcha code for this token, so the test can type
        // the right one.
        val code = live.stub("/stub/captcha?token=$token").getJSONObject("data").getString("code")
        // The report type is picked by its view tag. That tag is the report_type the server later
        // records.
        live.view<View>(R.id.rg_report_type2).findViewWithTag<RadioButton>("3").apply { isPressed = true; performClick() }
        // a wrong captcha: the server refuses it, its message shows, the panel stays with a new captcha
        live.view<android.widget.EditText>(R.id.report_verify).setText(code + "9")
        live.view<View>(R.id.btn_submit).performClick()
        live.until { live.toast() == "验证码错误" }
        assertEquals(View.VISIBLE, report.visibility)
        // The refused report must not be stored on the server.
        assertEquals(0, live.stub("/stub/state").getJSONObject("data").getJSONArray("reports").length())
        // the right one, with the new captcha
        live.until { live.stub("/stub/captcha?token=$token").optJSONObject("data") != null }
        val code2 = live.stub("/stub/captcha?token=$token").getJSONObject("data").getString("code")
        live.view<android.widget.EditText>(R.id.report_verify).setText(code2)
        live.view<View>(R.id.btn_submit).performClick()
        live.until { live.stub("/stub/state").getJSONObject("data").getJSONArray("reports").length() == 1 }
        live.until { live.toast() == "举报成功" }
        // Checks the single stored report for the room id and the type chosen by tag.
        val sent = live.stub("/stub/state").getJSONObject("data").getJSONArray("reports").getJSONObject(0)
        assertEquals("101", sent.getString("room_id"))
        assertEquals("3", sent.getString("report_type"))
    }

    @Test
    fun followNeedsLoginAndChangesTheStateOnTheServer() {
        live.open("102")
        val follow = live.view<android.widget.TextView>(R.id.tv_follow_status)
        // The follow view's tag turns false once the follow status has loaded as not followed.
        // Tapping before that would test nothing.
        live.until { follow.tag == false }
        follow.performClick()
        assertEquals("请先登录", live.toast())
        live.signIn()
        follow.performClick()
        live.until { follow.text == "已关注" }
        // Lists the room ids the stub keeps under key 2001 in roomFollows; this is empty when that
        // key has no array.
        fun followed() = live.stub("/stub/state").getJSONObject("data").getJSONObject("roomFollows").optJSONArray("2001")
            ?.let { a -> (0 until a.length()).map { a.getString(it) } }.orEmpty()
        assertTrue(followed().contains("102"))
        // the tap acted once, on the room shown: switching room follows nothing (the room's own
        // status check follows and at once unfollows; the chat server tells the state too)
        fun switchTo(rid: String) {
            live.start.controllers.last().newIntent(Intent().putExtra("intent_key_rid", rid))
            // The switch counts as done only when the room info carries the new id and the chat
            // server counts exactly one member in that room. The extra 500 ms lets the room's
            // follow checks finish.
            live.until { live.unit(UnitRtmpRoomInfo::class.java).roomSubject.value?.roomId == rid && ChatServer.members(rid) == 1 }
            live.start.run(500)
        }
        val toasts = ShadowToast.shownToastCount()
        switchTo("104")
        live.until { !followed().contains("104") }
        // No toast may appear during the switch, so the follow/unfollow done by the status check
        // stays silent.
        assertEquals(toasts, ShadowToast.shownToastCount())
        switchTo("102")
        live.until { follow.text == "已关注" }
        follow.performClick()
        // Tapping again on the followed room unfollows it, both in the label and on the server.
        live.until { follow.text == "关注" }
        assertFalse(followed().contains("102"))
    }
}
