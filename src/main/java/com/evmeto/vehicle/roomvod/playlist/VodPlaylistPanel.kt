/*
 * Slide-in panel that holds the playlist RecyclerView and implements AnimatedControl, so
 * VodPlayerControl can show and hide it. At construction it finds UnitVodPlayList and
 * UnitVodRoomVideoInfo through itself and subscribes on the main thread. Each new list refills the
 * adapter, and each new video moves the highlight. Tapping the panel outside a row toggles it
 * closed.
 */
package com.evmeto.vehicle.roomvod.playlist

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evmeto.vehicle.application.biz.findBizFromView
import com.evmeto.vehicle.roomvod.UnitVodRoomVideoInfo
import com.evmeto.vehicle.roomvod.playercontrol.AnimatedControl
import com.evmeto.vehicle.roomvod.playercontrol.VodPlayerControl
import com.evmeto.xl.hd.R
import rx.android.schedulers.AndroidSchedulers

class VodPlaylistPanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle),AnimatedControl {

    override val view: View get() {
        return this
    }

    private val recyclerView: RecyclerView
    private val adapter: VodPlaylistAdapter

    init {
        inflate(context, R.layout.view_vod_playlist, this)
        recyclerView = findViewById(R.id.rcv_playlist)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL,false)
        adapter = VodPlaylistAdapter()
        recyclerView.adapter = adapter
        // If the unit cannot be found from this view, nothing subscribes and the list stays empty.
        val roomPlayList = findBizFromView(this, UnitVodPlayList::class.java)
        roomPlayList?.playlistSubject?.observeOn(AndroidSchedulers.mainThread())?.subscribe { list -> adapter.setVideoList(list) }
        val unitVodRoomVideoInfo = findBizFromView(this, UnitVodRoomVideoInfo::class.java)
        unitVodRoomVideoInfo?.videoSubject?.observeOn(AndroidSchedulers.mainThread())?.subscribe { videoInfo ->
            adapter.setSelectedHashId(videoInfo.hashId)
        }

        // Row clicks are handled by ItemClickListener; this listener only sees taps on the panel
        // itself.
        setOnClickListener {
            val control = findBizFromView(this, VodPlayerControl::class.java)
            control?.apply {
                togglePanel(vodPlayListPanel)
            }
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            // post defers the scroll until after the pending layout, so it applies to the panel
            // once it is visible.
            post { recyclerView.scrollToPosition(adapter.getSelectedPosition()) }
        }
    }
}
