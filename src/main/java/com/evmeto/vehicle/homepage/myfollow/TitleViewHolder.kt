/*
 * Row holder exposing the TextView with id content, where the row's text is set.
 */
package com.evmeto.vehicle.homepage.myfollow

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evmeto.xl.hd.R

class TitleViewHolder (rootView: View) : RecyclerView.ViewHolder(rootView) {

    val textView: TextView = itemView.findViewById(R.id.content)

}
