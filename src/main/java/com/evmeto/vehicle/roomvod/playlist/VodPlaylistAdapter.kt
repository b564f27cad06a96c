/*
 * Binds playlist entries to rows and highlights the row whose hashId matches the selected video.
 * The adapter keeps its own copy of the list, which setVideoList replaces whole. Both setters
 * redraw every row with notifyDataSetChanged. The panel uses getSelectedPosition to scroll the
 * playing entry into view.
 */
package com.evmeto.vehicle.roomvod.playlist

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evmeto.httpservice.model.VodRelatedOmmVideoInfo
import com.evmeto.lib.utils.ParseUtils
import com.evmeto.vehicle.application.k.ImageLoader
import com.evmeto.xl.hd.R

class VodPlaylistAdapter : RecyclerView.Adapter<VodPlaylistViewHolder>() {

    private val data = ArrayList<VodRelatedOmmVideoInfo>()

    private var selectedHashId: String? = ""

    override fun onBindViewHolder(holder: VodPlaylistViewHolder, position: Int) {
        val videoInfo = data[position]
        holder.titleView.text = videoInfo.videoTitle
        holder.uploaderView.text = videoInfo.nickName
        holder.playCountView.text = ParseUtils.formatCountString(videoInfo.viewNum)
        holder.durationView.text = videoInfo.videoDuration
        ImageLoader.loadImageUrlSized(holder.coverView, videoInfo.videoCover, R.drawable.image_player_card_def)

        // The playing video is highlighted and not clickable
        if (TextUtils.equals(selectedHashId, videoInfo.hashId)) {
            holder.itemView.setOnClickListener(null)
            holder.titleView.setTextColor(Color.parseColor("#ff5d23"))
            holder.selectedView.visibility = View.VISIBLE
        } else {
            // The listener captures the bound position; every data or selection change rebinds all
            // rows, so it matches the row's index in UnitVodPlayList's list when that was the list
            // last set.
            holder.itemView.setOnClickListener(ItemClickListener(videoInfo, position))
            holder.titleView.setTextColor(Color.WHITE)
            holder.selectedView.visibility = View.GONE
        }
    }

    // Index of the last entry matching the selected video, or 0
    fun getSelectedPosition() : Int{
        var ret =0
        data.forEachIndexed { i, it ->
            if(it.hashId==selectedHashId){
                ret = i
            }
        }
        return ret
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VodPlaylistViewHolder {
        return VodPlaylistViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_vod_playlist, parent, false))
    }

    override fun getItemCount(): Int = data.size

    /**
     * A null list empties the adapter.
     */
    fun setVideoList(list:ArrayList<VodRelatedOmmVideoInfo>?){
        this.data.clear()
        if(list!=null) {
            this.data.addAll(list)
        }
        notifyDataSetChanged()
    }

    fun setSelectedHashId(hashId: String?) {
        selectedHashId = hashId
        notifyDataSetChanged()
    }
}
