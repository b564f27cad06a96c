/*
 * Looks up a row's child views once per holder, so onBindViewHolder in VodPlaylistAdapter can fill
 * the cover, duration, title, uploader, play count and selection marker without repeating
 * findViewById.
 */
package com.evmeto.vehicle.roomvod.playlist

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evmeto.xl.hd.R

class VodPlaylistViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val coverView: ImageView = itemView.findViewById(R.id.iv_cover)
    val durationView: TextView = itemView.findViewById(R.id.tv_duration)
    val titleView: TextView = itemView.findViewById(R.id.video_title)
    val uploaderView: TextView = itemView.findViewById(R.id.tv_upper_name)
    val playCountView: TextView = itemView.findViewById(R.id.tv_play_times)
    val selectedView: View = itemView.findViewById(R.id.view_selected)
}
