/*
 * Runs the on-player controls of the VOD screen: the top and bottom bars, the follow view, a seek
 * bar shown only while the bars are hidden, and the resolution, speed, playlist and danmu setting
 * panels. All views are looked up from the activity in onActivityCreated, so the lateinit panel
 * properties must not be read before that callback. Showing the bars hides the seek bar and starts
 * a 3-second timer that hides them again. Opening a panel hides the bars, and closing it shows
 * them and restarts the timer. panelVisible records whether the bars are up, so toggleControls can
 * flip them.
 */
package com.evmeto.vehicle.roomvod.playercontrol

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import com.evmeto.vehicle.application.i.BizUnit
import com.evmeto.vehicle.application.util.disposeQuietly
import com.evmeto.vehicle.roomvod.danmu.VodDanmuSettingPanel
import com.evmeto.vehicle.roomvod.follow.VodFollowViewOnPlayer
import com.evmeto.vehicle.roomvod.player.PanelVodResolution
import com.evmeto.vehicle.roomvod.player.VodMultiSpeedPanel
import com.evmeto.vehicle.roomvod.playlist.VodPlaylistPanel
import com.evmeto.xl.hd.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class VodPlayerControl : BizUnit(){

    private var topBar: VodTopBar? = null
    var bottomBar: VodBottomBar? = null
        private set

    lateinit var speedView: VodMultiSpeedPanel
    lateinit var danmuSettingView: VodDanmuSettingPanel
    lateinit var vodPlayListPanel: VodPlaylistPanel
    private var seekBar: VodSeekBar? = null
    private var followView:VodFollowViewOnPlayer? = null
    lateinit var resolutionView : PanelVodResolution

    /**
     * Holds at most one pending auto-hide; it is replaced on each scheduleHide and disposed when
     * the activity is destroyed.
     */
    private var hideTimer: Disposable? = null

    // Hides the controls again after 3 seconds
    private fun scheduleHide() {
        // Disposing the previous timer first means repeated showControls calls restart the
        // 3-second countdown instead of stacking several hides.
        hideTimer?.let{
            it.disposeQuietly()
        }
        // Observable.timer emits on RxJava's computation scheduler, so observeOn moves
        // hideControls onto the main thread before it touches views.
        hideTimer = Observable.timer(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            hideControls()
        }
    }

    /**
     * True after showControls and false after hideControls; it tracks the bars, not the panels.
     */
    private var panelVisible = false


    val resolutionPanel get() = resolutionView
    val speedPanel get() = speedView
    val playlistPanel get() = vodPlayListPanel
    val danmuSettingPanel get() = danmuSettingView

    /**
     * Both entry points toggle, so calling either on a panel that is already open closes it.
     */
    fun showPanel(panelView: AnimatedControl) = togglePanel(panelView)
    fun onControlClick(panelView: AnimatedControl) = togglePanel(panelView)
    private fun isShowing(panelView: AnimatedControl) = panelView.isShowing
    private fun hideWithAnim(panelView: AnimatedControl) = panelView.hideWithAnim()
    private fun showWithAnim(panelView: AnimatedControl) = panelView.showWithAnim()

    // Showing a panel hides the controls; hiding it brings them back
    fun togglePanel(panelView:AnimatedControl){
        if(isShowing(panelView)){
            hideWithAnim(panelView)
            showControls()
        }else{
            showWithAnim(panelView)
            hideControls()
        }
    }
    fun hideControls() {
        panelVisible=false
        topBar?.apply {
            hide()
        }
        bottomBar?.apply {
            hide()
        }
        seekBar?.apply {
            show()
        }
        followView?.apply {
            hide()
        }
    }
    fun showControls(){
        panelVisible =true
        topBar?.apply {
            show()
        }
        bottomBar?.apply {
            show()
        }
        seekBar?.apply {
            hide()
        }
        followView?.apply {
            show()
        }
        // Every show, including the one after a panel closes, hides the bars again after 3 seconds
        // unless shown again first.
        scheduleHide()
    }
    /**
     * Flips the bars based on panelVisible, so a tap while they are up hides them at once.
     */
    fun toggleControls(){
        if(panelVisible){
            hideControls()
        }else{
            showControls()
        }
    }

    /**
     * The bars may stay null if an id is absent, which is why their uses go through ?.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityCreated(activity, savedInstanceState)
        topBar = activity.findViewById(R.id.vod_player_control_top_bar)
        bottomBar = activity.findViewById(R.id.vod_player_control_bottom_bar)
        seekBar = activity.findViewById(R.id.vod_player_control_seek_bar)
        followView = activity.findViewById(R.id.vod_player_control_follow_view_on_player)
        resolutionView = activity.findViewById(R.id.vod_player_control_resolution_panel)
        speedView = activity.findViewById(R.id.vod_player_control_speed_panel)
        danmuSettingView = activity.findViewById(R.id.vod_player_control_danmu_settings_panel)
        vodPlayListPanel = activity.findViewById(R.id.vod_player_control_playlist_panel)
    }

    override fun onBizStart() {
    }

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
        // Each resume shows the bars and restarts the hide timer.
        showControls()
    }

    override fun onActivityDestroyed(activity: Activity) {
        super.onActivityDestroyed(activity)
        // Stops a pending timer from calling hideControls after the activity's views are gone.
        hideTimer?.disposeQuietly()
    }

}
