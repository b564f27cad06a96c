/*
 * Feeds a RecyclerView of anchor cells from a list given to setAnchors, followed by one fixed
 * trailing cell. Each bind picks one of two paths by position. Positions below the list size show
 * an anchor's name, head image and live indicator, and a click opens the player for that anchor's
 * room. The last position shows the trailing entry, and a click moves the host activity's
 * ViewPager to page index 1. Each call to setAnchors replaces the whole list and redraws every
 * cell.
 */
package com.evmeto.vehicle.search.result

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.res.ViewIds
import com.evmeto.httpservice.model.SearchAnchorDataModel
import com.evmeto.vehicle.application.k.ImageLoader
import com.evmeto.vehicle.roomrtmp.RtmpPlayerActivity2
import com.evmeto.xl.hd.R

class SearchAnchorAdapter(val context: Context) : RecyclerView.Adapter<SearchAnchorAdapter.AnchorViewHolder>() {

    /**
     * Null until setAnchors is first called. getItemCount and onBindViewHolder treat null as an
     * empty list, so the trailing entry still shows on its own.
     */
    private var anchors: List<SearchAnchorDataModel>? = null

    @SuppressLint("NotifyDataSetChanged")
    fun setAnchors(list: List<SearchAnchorDataModel>) {
        anchors = list
        // The list is swapped as a whole, so a full refresh is used instead of per-item change
        // notifications.
        notifyDataSetChanged()
    }

    // One extra slot for the trailing "more anchors" entry
    override fun getItemCount() = (anchors?.size ?: 0) + 1

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): AnchorViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_search_result_anchor, parent, false)
        return AnchorViewHolder(view)
    }

    override fun onBindViewHolder(holder: AnchorViewHolder, i: Int) {
        // Example: with three anchors the count is 4, and position 3 takes this branch. With no
        // anchors, position 0 takes it.
        if (i == anchors?.size ?: 0) {
            holder.liveView.visibility = View.GONE
            holder.nameView.text = "更多主播"
            // Both the background and the image are set to the same drawable. This overwrites
            // whatever an earlier anchor bind left on this recycled holder.
            holder.headView.setBackgroundResource(R.drawable.search_more_anchor)
            holder.headView.setImageResource(R.drawable.search_more_anchor)

            holder.itemView.setOnClickListener {
                // The click does nothing if the context is not a SearchResultActivity or has no
                // view with ViewIds.viewPager.
                val searchResultActivity = context as? SearchResultActivity
                searchResultActivity?.findViewById<ViewPager?>(ViewIds.viewPager)?.apply {
                    setCurrentItem(1)
                }
            }
        } else {
            // This branch is reached only when i is below the list size, so anchors is non-null
            // here.
            val item = anchors!![i]
            holder.nameView.text = item.noRed

            ImageLoader.loadImageUrlSized(holder.headView, item.icon, R.drawable.place_holder_anchor_head)

            // Only an isLive value of exactly 1 counts as live. The animation is started or
            // stopped on every bind, so a recycled holder does not keep the previous anchor's
            // state.
            if (item.isLive == 1) {
                holder.liveView.visibility = View.VISIBLE
                (holder.liveView.drawable as AnimationDrawable).start()
            } else {
                holder.liveView.visibility = View.GONE
                (holder.liveView.drawable as AnimationDrawable).stop()
            }

            holder.itemView.setOnClickListener {
                // Only room_id is passed, converted to a string.
                RtmpPlayerActivity2.start(context, item.room_id.toString())
            }
        }
    }

    inner class AnchorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val nameView = itemView.findViewById<TextView>(R.id.tv_anchor_name)
        val headView = itemView.findViewById<ImageView>(R.id.iv_anchor_head)
        val liveView = itemView.findViewById<ImageView>(R.id.iv_live)

    }

}
