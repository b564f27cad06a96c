/*
 * Coordinates the live player's control overlay. Once the activity is created it binds the top and
 * bottom bars and the setting panels, then shows the bars on every resume and hides them again
 * after a timeout. Bars and panels take turns on screen: showing a panel slides the bars out, and
 * hiding it slides them back in and dismisses the keyboard. panelsVisible records the bars' state
 * for toggle, and a single hideTimer is restarted on each show and disposed on release or destroy.
 * The lateinit views must be bound in onActivityCreated before any other method touches them.
 */
package com.evmeto.vehicle.roomrtmp.playercontrol

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import com.evmeto.lib.utils.KeyboardUtils
import com.evmeto.vehicle.application.i.BizUnit
import com.evmeto.vehicle.application.toast.ToastUtils
import com.evmeto.vehicle.application.session.AccountManager
import com.evmeto.vehicle.application.util.disposeQuietly
import com.evmeto.vehicle.application.util.setTextCheckGone
import com.evmeto.vehicle.roomrtmp.danmu.RtmpDanmuSettingPanel
import com.evmeto.vehicle.roomrtmp.player.PlayerSettingPanel
import com.evmeto.vehicle.roomvod.playercontrol.AnimatedControl
import com.evmeto.vehicle.roomvod.playercontrol.hideWithAnim
import com.evmeto.vehicle.roomvod.playercontrol.isShowing
import com.evmeto.vehicle.roomvod.playercontrol.showWithAnim
import com.evmeto.xl.hd.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class PlayerControlOverlay : BizUnit() {

    internal lateinit var topBar: TopBar
    internal lateinit var bottomBar: BottomBar
    internal lateinit var resolutionPanel: ResolutionAndLinePanel
    internal lateinit var danmuSettingPanel: RtmpDanmuSettingPanel
    internal lateinit var playerSettingPanel: PlayerSettingPanel
    internal lateinit var reportPanel: LiveReportPanel

    /**
     * Pending auto-hide countdown; at most one is live because scheduleAutoHide disposes the
     * previous one before creating the next.
     */
    private lateinit var hideTimer: Disposable
    /**
     * Tracks whether the bars were last shown or hidden, so toggle can flip them without reading
     * view state.
     */
    private var panelsVisible = false

    // Hides the control bars again after three seconds
    private fun scheduleAutoHide() {
        // Cancelling the old countdown makes each showPanels restart the full three seconds
        // instead of letting an earlier timer hide the bars too soon.
        if (::hideTimer.isInitialized) hideTimer.disposeQuietly()
        // Observable.timer emits on a background scheduler by default, so observeOn moves
        // hidePanels onto the main thread, where the views may be animated.
        hideTimer = Observable.timer(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Long> {
                override fun accept(t: Long) {
                    hidePanels()
                }
            })
    }

    /**
     * Only a LiveReportPanel is handled here; any other panel passed in is ignored. When
     * checkLogin(true) returns true, the toast is shown and nothing opens.
     */
    internal fun openPanel(panel: AnimatedControl) {
        if (panel is LiveReportPanel) {
            if (AccountManager.checkLogin(true)) {
                ToastUtils.showOnMainThread("请先登录")
                return
            }
            togglePanel(panel)
            // Runs after the toggle, so the captcha is refreshed whether the toggle showed or hid
            // the panel.
            panel.refreshCaptcha()
        }
    }

    /**
     * A showing panel is hidden and the bars return with a fresh auto-hide countdown. Otherwise
     * the panel is shown and the bars slide out, so the two never cover each other.
     */
    internal fun togglePanel(panel: AnimatedControl) {
        if (panel.isShowing) {
            panel.hideWithAnim()
            showPanels()
            KeyboardUtils.hideKeyboard(activity)
        } else {
            panel.showWithAnim()
            hidePanels()
        }
    }

    internal fun hidePanels() {
        panelsVisible = false
        topBar.slideOut()
        bottomBar.slideOut()
    }

    internal fun showPanels() {
        panelsVisible = true
        topBar.slideIn()
        bottomBar.slideIn()
        scheduleAutoHide()
    }

    internal fun toggle() {
        if (panelsVisible) hidePanels() else showPanels()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityCreated(activity, savedInstanceState)
        // The hot value comes from the launching intent; when the extra is absent,
        // setTextCheckGone receives null.
        topBar = activity.findViewById<TopBar>(R.id.rtmp_player_control_top_bar).apply {
            setTextCheckGone(
                layout.hotNumber, activity.intent.getStringExtra("intent_key_hot_value")
            )
        }
        bottomBar = activity.findViewById(R.id.rtmp_player_control_bottom_bar)
        resolutionPanel = activity.findViewById(R.id.rtmp_player_control_resolution_panel)
        danmuSettingPanel = activity.findViewById(R.id.rtmp_player_control_danmu_settings_panel)
        playerSettingPanel = activity.findViewById(R.id.rtmp_player_control_play_settings_panel)
        reportPanel = activity.findViewById(R.id.rtmp_player_control_report_settings_panel)
    }

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        // Every resume shows the bars and restarts the three-second auto-hide.
        showPanels()
    }

    override fun release() {
        // The guard is needed because hideTimer exists only after showPanels has run at least
        // once.
        if (::hideTimer.isInitialized) hideTimer.disposeQuietly()
    }

    override fun onActivityDestroyed(activity: Activity) {
        super.onActivityDestroyed(activity)
        release()
    }

    fun getBottomBar(): BottomBar = bottomBar
}
