package com.evmeto.vehicle.roomrtmp

import android.app.Activity
import android.graphics.drawable.AnimationDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.res.ViewIds
import com.evmeto.vehicle.AppStart
import com.evmeto.vehicle.application.session.AccountManager
import com.evmeto.vehicle.usercenter.login.widget.AgreementCheckBox
import com.evmeto.vehicle.application.biz.findBizFromActivity
import com.evmeto.vehicle.application.i.BizUnit
import com.evmeto.xl.hd.R
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.json.JSONObject
import java.net.URL
import stubserver.ApiServer
import stubserver.ChatServer
import java.time.Duration

/**
 * Opens live rooms as the room items of the home and search screens do (RtmpPlayerActivity2.start),
 * against the replacement API and chat servers, and reads what the room shows.
 */
internal class LiveRoomDriver {
    val start = AppStart()

    val room: RtmpPlayerActivity2 get() = start.top() as RtmpPlayerActivity2

    fun open(rid: String, hot: String? = null): RtmpPlayerActivity2 {
        val before = start.controllers.size
        RtmpPlayerActivity2.start(start.app, rid, hot)
        until { start.controllers.size > before }
        // the room's requests outlive the activity: wait for their answers so none lands in a later test
        until { unit(UnitRtmpRoomInfo::class.java).roomSubject.hasValue() && unit(UnitRtmpRoomStreamInfo::class.java).streamSubject.hasValue() }
        return room
    }

    /** Runs the main looper in real time until [done] holds; fails after [ms]. */
    fun until(ms: Long = 8000, done: () -> Boolean) = assertTrue(start.run(ms, done))

    /** Moves the main looper's clock on (delayed messages, the player's position). */
    fun later(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    fun <T : View> view(id: Int): T = room.findViewById(id)

    fun text(id: Int): String = view<TextView>(id).text.toString()

    fun <T : BizUnit> unit(cls: Class<T>): T = findBizFromActivity(room, cls)!!

    /** The status view: "loading", "none" (playing or idle) or the shown drawable's name, with its texts. */
    fun status(): String {
        val image = view<ImageView>(R.id.player_status_image).drawable
        val kind = when {
            image == null -> "none"
            image is AnimationDrawable -> "loading"
            else -> room.resources.getResourceEntryName(shadowOf(image).createdFromResId)
        }
        val title = view<TextView>(R.id.player_status_title).takeIf { it.visibility == View.VISIBLE }?.text
        val detail = view<TextView>(R.id.player_status_detail).takeIf { it.visibility == View.VISIBLE }?.text
        return listOfNotNull(kind, title, detail).joinToString("|")
    }

    /** The text of the latest toast (the app's toasts may carry their own view). */
    fun toast(): String? {
        shadowOf(Looper.getMainLooper()).idle()
        val toast = ShadowToast.getLatestToast() ?: return null
        ShadowToast.getTextOfLatestToast()?.takeIf { it.isNotEmpty() }?.let { return it }
        return texts(toast.view).firstOrNull()
    }

    private fun texts(view: View?): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** GETs a /stub/... page of the replacement API server (what the phone or the server sees). */
    fun stub(path: String): JSONObject =
        JSONObject(URL("http://127.0.0.1:${ApiServer.start(0)}$path").readText())

    /**
     * Signs in on the login dialog a guest gate has just shown, as a user does with a phone code.
     */
    fun signIn(phone: String = "13800000001") {
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<AgreementCheckBox>(ViewIds.agreementCheckBox).setChecked(true)
        dialog.findViewById<EditText>(ViewIds.phoneInput).setText(phone)
        dialog.findViewById<View>(ViewIds.sendCode).performClick()
        var code: String? = null
        until { code = stub("/stub/sms?phone=$phone").optJSONObject("data")?.optString("code"); code != null }
        dialog.findViewById<EditText>(ViewIds.captchaInput).setText(code)
        start.run(600) // a second tap within 500 ms is dropped as a double tap
        dialog.findViewById<View>(ViewIds.loginCommitButton).performClick()
        until { AccountManager.isLoggedIn() && !dialog.isShowing }
    }

    /** Leaves every open activity, as Back and the system would. */
    fun closeAll() {
        start.controllers.filter { !it.get().isDestroyed }.reversed().forEach {
            (it.get() as Activity).finish()
            it.pause().stop().destroy()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    companion object {
        /** Starts the replacement servers once per process and points the app at them (read at start). */
        fun servers() {
            val api = ApiServer.start(0)
            ChatServer.start(0)
            System.setProperty("api.host", "http://127.0.0.1:$api")
        }
    }
}
