/*
 * Binds one outer row that shows live search results in a four-column grid through a
 * CommonGridAdapter. A footer in the grid jumps the host activity's ViewPager to page index 2. The
 * item click listener and the footer are wired once in init. bind only converts incoming data
 * through SearchItemMapper and replaces the grid's items.
 */
package com.evmeto.vehicle.search.result

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.res.ViewIds
import com.evmeto.httpservice.model.SearchLiveDataModel
import com.evmeto.vehicle.application.widget.SpacingItemDecoration
import com.evmeto.vehicle.application.grid.item.CommonGridAdapter
import com.evmeto.vehicle.application.grid.item.CommonGridItem
import com.evmeto.vehicle.application.util.dpToPx
import com.evmeto.vehicle.roomrtmp.RtmpPlayerActivity2
import com.evmeto.xl.hd.R

class ViewHolderLiveList(rootView: View) : RecyclerView.ViewHolder(rootView) {

    private val childAdapter = CommonGridAdapter<SearchLiveDataModel>()

    init {
        // Each tapped item opens the player with its room_id and hn, both converted to strings.
        childAdapter.setItemClickListener {
            RtmpPlayerActivity2.start(rootView.context, it.room_id.toString(), it.hn.toString())
        }

        with(rootView.findViewById<RecyclerView>(R.id.recyclerView)) {
            setHasFixedSize(true)
            addItemDecoration(SpacingItemDecoration(15.dpToPx(), 0, 0, 0, 15.dpToPx(), 15.dpToPx(), 0, 0))
            layoutManager = GridLayoutManager(context, 4)
            val footerView = LayoutInflater.from(context).inflate(
                R.layout.live_adapter_footer_more, this, false
            )
            footerView.setOnClickListener {
                // The click does nothing if the context is not a SearchResultActivity or has no
                // view with ViewIds.viewPager.
                val searchResultActivity = context as? SearchResultActivity
                searchResultActivity?.findViewById<ViewPager?>(ViewIds.viewPager)?.apply {
                    setCurrentItem(2)
                }
            }
            childAdapter.setFooterView(footerView)
            childAdapter.setFooterViewAsFlow(true)
            adapter = childAdapter
        }
    }

    fun bind(it: List<*>) {
        // Non-live elements are dropped and the rest are capped at seven. Given ten live entries,
        // only the first seven are shown, filling one row of four and three cells of the next.
        val sourceList = it.asSequence().map { it as? SearchLiveDataModel }.filterNotNull().toList().take(7)
        val dataList = mutableListOf<CommonGridItem<SearchLiveDataModel>>()
        for (item in sourceList) {
            dataList.add(SearchItemMapper.convertLiveToGridItem(item))
        }
        childAdapter.setData(dataList)
    }

}
