/*
 * Fills a RecyclerView with a flat list of mixed search rows, where each entry pairs a Type with
 * its payload. The Type's ordinal serves as the view type. onCreateViewHolder maps it back to a
 * holder and layout, and onBindViewHolder casts the payload to what that holder expects. setItems
 * replaces the whole list and redraws every row.
 */
package com.evmeto.vehicle.search.result

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.evmeto.httpservice.model.SearchCateDataModel
import com.evmeto.httpservice.model.SearchRoomDataModel
import com.evmeto.xl.hd.R

class SearchResultAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * List order is display order. The payload must match its Type, for example a
     * SearchRoomDataModel for SPECIFIC_ROOM, a String for PLAIN_TEXT or a List for the three list
     * types.
     */
    private val items = mutableListOf<Pair<Type, Any>>()
    private fun inflate2(
        group: ViewGroup,
        @LayoutRes layoutRes: Int,
    ): View = LayoutInflater.from(group.context)
        .inflate(layoutRes, group, false)

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        // Reverses getItemViewType: ordinal n maps back to the constant declared at position n,
        // counting from 0.
        val type = Type.values()[viewType]
        return when(type) {
            Type.SPECIFIC_ROOM -> SearchRoomViewHolder(inflate2(parent, R.layout.fragment_search_mix_item_specific_room))
            Type.SPECIFIC_CATEGORY -> SearchCateViewHolder(inflate2(parent, R.layout.item_search_result_type))
            Type.PLAIN_TEXT -> SearchTextViewHolder(inflate2(parent, R.layout.fragment_search_mix_item_plain_text))
            // The three list types share one layout but get different holders.
            Type.ANCHOR_LIST -> ViewHolderAnchorList(inflate2(parent, R.layout.fragment_search_mix_item_single_recylerview))
            Type.LIVE_LIST -> ViewHolderLiveList(inflate2(parent, R.layout.fragment_search_mix_item_single_recylerview))
            Type.VOD_LIST -> ViewHolderVodList(inflate2(parent, R.layout.fragment_search_mix_item_single_recylerview))
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(newItems: List<Pair<Type, Any>>){
        items.clear()
        items.addAll(newItems)
        // The whole list is swapped without computing differences, so every visible row is
        // rebound.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        // A payload of the wrong class fails its safe cast, and the holder then keeps whatever
        // content it had before.
        val data = items[position].second
        when(holder) {
            is SearchRoomViewHolder -> {
                (data as? SearchRoomDataModel)?.let(holder::bind)
            }
            is SearchCateViewHolder -> {
                (data as? SearchCateDataModel)?.let(holder::bind)
            }
            is SearchTextViewHolder -> {
                (data as? String)?.let(holder::bindText)
            }
            is ViewHolderAnchorList -> {
                (data as? List<*>)?.let(holder::bind)
            }
            is ViewHolderLiveList -> {
                (data as? List<*>)?.let(holder::bind)
            }
            is ViewHolderVodList -> {
                (data as? List<*>)?.let(holder::bind)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].first.ordinal
    }
}
