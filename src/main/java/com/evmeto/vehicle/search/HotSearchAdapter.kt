/*
 * Binds a list of hot search terms into a RecyclerView of single TextView rows and reports taps
 * back through the constructor callback. setHistory replaces the whole list and redraws every row.
 * Each bound row shows its term passed through cutLengthWithDot(12); the first four positions get
 * the hot background and main theme colour, and later ones get the normal style.
 */
package com.evmeto.vehicle.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.theme.ThemeUtils
import com.evmeto.vehicle.application.util.cutLengthWithDot
import com.evmeto.xl.hd.R

class HotSearchAdapter(private val clickListener: (String) -> Unit) :
    RecyclerView.Adapter<HotSearchAdapter.HotSearchViewHolder>() {

    private var history: List<String>? = null
    fun setHistory(history: List<String>?) {
        this.history = history
        notifyDataSetChanged()
    }

    fun getHistory(): List<String>? = history

    /**
     * A null list counts as zero rows, so the adapter can be attached before any data arrives.
     */
    override fun getItemCount(): Int {
        return this.history?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HotSearchViewHolder {
        val layout = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_hot_search, parent, false)
        return HotSearchViewHolder(layout)
    }

    override fun onBindViewHolder(holder: HotSearchViewHolder, position: Int) {
        holder.itemView.let { itemView ->
            val textView = itemView as? TextView
            textView?.run {
                val string = history?.get(position)
                text = string?.cutLengthWithDot(12)
                // Positions 0 to 3 are styled as hot; position 4 and beyond use the normal look.
                val isCommonHot = position < 4
                setBackgroundResource(if (isCommonHot) R.drawable.search_hot_radius_18_bg else R.drawable.search_normal_radius_18_bg)
                val attrRes = if (isCommonHot) R.attr.ft_maincolor else R.attr.ft_midtitle_02
                setTextColor(ThemeUtils.getThemeAttrData(context, attrRes))

                setOnClickListener {
                    getHistory()?.let {
                        clickListener(it[position])
                    }
                }
            }
        }

    }

    inner class HotSearchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
