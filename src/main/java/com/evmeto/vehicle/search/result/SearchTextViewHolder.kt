/*
 * Holds one text row. bindText writes the given string into its single TextView, replacing
 * whatever a recycled row showed.
 */
package com.evmeto.vehicle.search.result

import android.widget.TextView
import android.view.View
import com.evmeto.xl.hd.R

/**
 * 搜索结果类型ViewHolder
 */
class SearchTextViewHolder(
    rootView: View
) : androidx.recyclerview.widget.RecyclerView.ViewHolder(rootView){

    private val titleView = itemView.findViewById<TextView>(R.id.text)

    fun bindText(text : String){
        titleView.text = text
    }
}
