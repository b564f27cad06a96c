/*
 * Binds one room search result: cover, avatar, cleaned room name, streamer nickname and a status
 * label. Clicking the row opens RtmpPlayerActivity2 with the room's id as a string.
 */
package com.evmeto.vehicle.search.result

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.evmeto.httpservice.model.SearchRoomDataModel
import com.evmeto.vehicle.application.k.ImageLoader
import com.evmeto.vehicle.application.util.cleanString
import com.evmeto.vehicle.roomrtmp.RtmpPlayerActivity2
import com.evmeto.xl.hd.R

class SearchRoomViewHolder(
    rootView: View
) : androidx.recyclerview.widget.RecyclerView.ViewHolder(rootView) {

    private val coverImage = itemView.findViewById<ImageView>(R.id.ri_live_cover)
    private val avatarImage = itemView.findViewById<ImageView>(R.id.ri_avatar)
    private val titleView = itemView.findViewById<TextView>(R.id.tv_live_title)
    private val descView = itemView.findViewById<TextView>(R.id.tv_live_desc)
    private val hotIcon = itemView.findViewById<ImageView>(R.id.iv_hot)
    private val hotCountView = itemView.findViewById<TextView>(R.id.tv_hot_num)
    private val labelContainer = itemView.findViewById<View>(R.id.label_container)
    private val rewatchIcon = itemView.findViewById<ImageView>(R.id.iv_rewatch)
    private val labelView = itemView.findViewById<TextView>(R.id.tv_label)

    fun bind(item: SearchRoomDataModel) {
        // The listener is replaced on every bind, so a recycled row always opens the room it
        // currently shows.
        itemView.setOnClickListener(SearchRoomClickListener(item))
        ImageLoader.loadCover(coverImage, item.roomSrc)
        ImageLoader.loadImageUrl(avatarImage, item.icon)
        titleView.text = item.room_name.cleanString()
        descView.text = item.nickname.toString()

        // On every bind the hot-count views are hidden, the label is shown and the rewatch image
        // is cleared with resource 0. This keeps a recycled row from holding any of the previous
        // item's state.
        hotIcon.visibility = View.GONE
        hotCountView.visibility = View.GONE
        labelContainer.visibility = View.VISIBLE
        rewatchIcon.setImageResource(0)
        // Only isLive == 1 counts as live; 0 or any other value shows the not-live label.
        labelView.text = if (item.isLive == 1) "直播中" else "未开播"
    }

    /**
     * 进入直播间
     */
    private class SearchRoomClickListener(
        private val item: SearchRoomDataModel
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            RtmpPlayerActivity2.start(v.context, item.room_id.toString())
        }

    }
}
