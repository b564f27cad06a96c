/*
 * Checks the live room's chat end to end against the stub API and chat servers, through
 * LiveRoomDriver. The servers start once for the class. Each test opens a room with openJoined,
 * which waits until the chat server counts one member. It then posts or pushes through ChatServer
 * and polls the room's views with live.until. Danmaku settings live in DanmakuController, so the
 * settings test also checks that they survive closing one room and opening the next.
 */
package com.evmeto.vehicle.roomrtmp

import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.SeekBar
import android.widget.Space
import app.res.ViewIds
import com.evmeto.lib.xdanmuku.bean.ChatMsgBean
import com.evmeto.lib.xdanmuku.utils.Response
import com.evmeto.lib.xdanmuku.x.DanmuTransport
import com.evmeto.lib.xdanmuku.x.MessageDecode
import com.evmeto.vehicle.roomrtmp.player.UnitRtmpPlayer
import com.evmeto.vehicle.view.danmaku.DanmakuController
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
import stubserver.ChatServer
import java.io.ByteArrayInputStream

/**
 * The live room's chat against the replacement API and chat servers: the connection, chat
 * on the danmaku view, hot value and follow flag, room status pushes, retries, and the danmaku settings.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.evmeto.vehicle.roomrtmp"])
class LiveChatTest {

    companion object {
        @JvmStatic
        @BeforeClass
        fun servers() = LiveRoomDriver.servers()
    }

    private val live = LiveRoomDriver()

    /**
     * Closing every activity after each test makes its chat member leave, so member counts start
     * at zero next time.
     */
    @After
    fun leave() = live.closeAll()

    private fun danmaku() = live.view<d.d.c.a.c.a>(R.id.vod_player_danmaku_view)

    private fun shown() = danmaku().items.map { it.c.toString() }

    /**
     * Waits for exactly one member, so chat posted right after reaches this room.
     */
    private fun openJoined(rid: String, hot: String? = null) {
        live.open(rid, hot)
        live.until { ChatServer.members(rid) == 1 }
    }

    @Test
    fun connectsToTheRoomsChatServerAndLeavesWithTheRoom() {
        openJoined("101")
        live.closeAll()
        // Leaving the room must remove its member from the chat server.
        live.until { ChatServer.members("101") == 0 }
    }

    @Test
    fun chatPostedIntoTheRoomIsShownWithoutEmotes() {
        openJoined("101")
        assertEquals(1, ChatServer.say("101", "小明", "主播好[emot:dy101] a/b@S"))
        // The emote token is stripped from the text, while a/b@S stays as typed.
        live.until { shown() == listOf("主播好 a/b@S") }
        assertEquals(0, danmaku().items[0].l) // another viewer's message: no border
        assertTrue(danmaku().isStarted)
    }

    @Test
    fun keepliveSetsTheHotValueAndMemberInfoTheFollowState() {
        // Opens with hot value 1; the 12.0万 awaited next must come from the chat connection.
        openJoined("104", "1")
        live.until { live.text(R.id.view_player_topPanel_hot_number) == "12.0万" }
        assertEquals("关注", live.text(R.id.tv_follow_status)) // a guest follows nothing
    }

    @Test
    fun roomStatusPushesStopThePlayer() {
        openJoined("101")
        live.until { live.unit(UnitRtmpPlayer::class.java).isPlaying() }
        ChatServer.pushStatus("102", "0", "0", "0") // another room: ignored
        ChatServer.pushStatus("101", "0", "1", "0")
        live.until { live.status() == "image_player_net_error|暂不支持付费房间" }
        live.until { !live.unit(UnitRtmpPlayer::class.java).isPlaying() } // the engine stops on its own thread
        ChatServer.pushStatus("101", "0", "0", "0")
        // A later push of all zeros switches the screen to the ended state.
        live.until { live.status() == "image_player_status_error_close|直播已结束" }
    }

    @Test
    fun droppedConnectionIsRetriedAfterTwoSecondsAtMostFiveTimes() {
        openJoined("101")
        for (retry in 1..5) {
            val logins = ChatServer.logins()
            ChatServer.dropAll()
            live.until { ChatServer.members("101") == 0 }
            // 300 ms of real time with no new login shows the retry waits instead of reconnecting
            // at once.
            live.start.run(300)
            assertEquals(logins, ChatServer.logins()) // not at once
            // Moves the looper's clock past the two-second delay so the scheduled retry fires.
            live.later(2100)
            // Each retry must make exactly one new login and rejoin the room.
            live.until { ChatServer.logins() == logins + 1 && ChatServer.members("101") == 1 }
        }
        // After five retries, a sixth drop gets no login even after three seconds of looper time.
        val logins = ChatServer.logins()
        ChatServer.dropAll()
        live.start.run(300)
        live.later(3000)
        live.start.run(500)
        assertEquals(logins, ChatServer.logins())
    }

    @Test
    fun framesAndMessagesRoundTripThroughTheDecoder() {
        val text = "a/b@c @S@A 弹幕"
        // The message is encoded, framed and read back from a stream, then decoded to a map.
        val frame = DanmuTransport.frame(DanmuTransport.encode(linkedMapOf("type" to "chatmsg", "nn" to "小明", "txt" to text)))
        val body = DanmuTransport.readFrame(ByteArrayInputStream(frame))
        val map = MessageDecode.decodeStr2Map(body)
        // Response.instanceOf picks the bean class by the map's type field.
        val bean = Response.instanceOf(map["type"], map) as ChatMsgBean
        assertEquals(text, bean.content)
        assertEquals("小明", bean.nickName)
        // a message without text is no chat message
        assertFalse(Response.instanceOf("chatmsg", MessageDecode.decodeStr2Map("type@=chatmsg/nn@=x/")) is ChatMsgBean)
    }

    @Test
    fun danmakuSettingsAreKeptAndApplied() {
        openJoined("101")
        val switch = live.view<ImageView>(ViewIds.danmuSwitchButton)
        switch.performClick()
        assertEquals(View.INVISIBLE, danmaku().visibility)
        assertFalse(DanmakuController.isEnabled)
        assertEquals(R.drawable.vod_icon_half_land_danmu_close, shadowOf(switch.drawable).createdFromResId)
        ChatServer.say("101", "小明", "看不见")
        // Half a second with danmaku off: a message posted in that time must not be shown.
        live.start.run(500)
        assertEquals(emptyList<String>(), shown())
        switch.performClick()
        assertEquals(View.VISIBLE, danmaku().visibility)

        live.view<View>(ViewIds.danmuSettingsButton).performClick()
        assertEquals(View.VISIBLE, live.view<View>(R.id.rtmp_player_control_danmu_settings_panel).visibility)
        val alpha = live.view<SeekBar>(R.id.lp_danmu_trans_seek)
        // The seek bar's listener is called directly with fromUser true, as a drag would call it.
        shadowOf(alpha).onSeekBarChangeListener.onProgressChanged(alpha, 50, true)
        assertEquals("50%", live.text(R.id.lp_danmu_trans_value))
        val speed = live.view<SeekBar>(R.id.lp_danmu_speed_seek)
        shadowOf(speed).onSeekBarChangeListener.onProgressChanged(speed, 100, true)
        val half = live.view<View>(R.id.lp_danmu_position_rg).findViewWithTag<RadioButton>("3")
        // Marked pressed before the click, as a real tap leaves the button.
        half.isPressed = true
        half.performClick()
        assertEquals(3, DanmakuController.position)
        assertTrue(live.view<Space>(R.id.danmu_top_space).layoutParams.height > 0)

        ChatServer.say("101", "小明", "设置后")
        live.until { shown() == listOf("设置后") }
        val item = danmaku().items[0]
        // Progress 50 maps to an alpha near 0.575, and progress 100 to a speed factor near 0.4.
        assertEquals(0.575f, DanmakuController.alpha, 0.01f)
        assertEquals(0.4f, DanmakuController.speed, 0.01f)
        assertEquals(1600L, item.duration) // 4000 ms at speed factor 0.4
        // kept for the next room
        live.closeAll()
        // Opened without a hot value; the new room's panel must read back the kept settings.
        live.open("104")
        assertEquals("50%", live.text(R.id.lp_danmu_trans_value))
        assertTrue(live.view<View>(R.id.lp_danmu_position_rg).findViewWithTag<RadioButton>("3").isChecked)
    }

    @Test
    fun ownMessagesAreDrawnAsOwnAndTheFollowFlagComesFromTheServer() {
        openJoined("105")
        // The follow view's tag turns false once the room is known as not followed.
        live.until { live.view<View>(R.id.tv_follow_status).tag == false }
        live.view<View>(R.id.tv_follow_status).performClick() // a guest: the login dialog
        live.signIn()
        live.view<View>(R.id.tv_follow_status).performClick()
        live.until { live.text(R.id.tv_follow_status) == "已关注" }
        ChatServer.say("105", "测试观众", "我来了")
        live.until { shown() == listOf("我来了") }
        assertTrue(danmaku().items[0].l != 0)
        // joining again, the chat server tells the room is followed
        live.closeAll()
        openJoined("105")
        live.until { live.text(R.id.tv_follow_status) == "已关注" }
    }
}
