/*
 * Row holder exposing its nested RecyclerView with id recyclerView for an adapter to populate.
 */
package com.evmeto.vehicle.homepage.myfollow

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evmeto.xl.hd.R

class FollowViewHolder (rootView: View) : RecyclerView.ViewHolder(rootView) {

    val recyclerView: RecyclerView = itemView.findViewById(R.id.recyclerView)

}
