/*
 * Binds one outer row of video search results in a four-column CommonGridAdapter grid. Its items
 * open the video player by hashId, and its footer moves the host activity's ViewPager to page
 * index 3. The row follows the same steps as ViewHolderLiveList but differs in data type, player,
 * target page and footer image. Setup happens once in init, and bind only replaces the items.
 */
package com.evmeto.vehicle.search.result

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.res.ViewIds
import com.evmeto.httpservice.model.SearchVideoDataModel
import com.evmeto.httpservice.model.hashId
import com.evmeto.vehicle.application.widget.SpacingItemDecoration
import com.evmeto.vehicle.application.grid.item.CommonGridAdapter
import com.evmeto.vehicle.application.grid.item.CommonGridItem
import com.evmeto.vehicle.application.util.dpToPx
import com.evmeto.vehicle.roomvod.VodPlayerActivity2
import com.evmeto.xl.hd.R

class ViewHolderVodList(rootView: View) : RecyclerView.ViewHolder(rootView) {

    private val childAdapter = CommonGridAdapter<SearchVideoDataModel>()

    init {
        childAdapter.setItemClickListener {
            // The player receives only the video's hashId.
            VodPlayerActivity2.start(rootView.context, it.hashId)
        }

        with(rootView.findViewById<RecyclerView>(R.id.recyclerView)) {
            setHasFixedSize(true)
            addItemDecoration(SpacingItemDecoration(15.dpToPx(), 0, 0, 0, 15.dpToPx(), 15.dpToPx(), 0, 0))
            layoutManager = GridLayoutManager(context, 4)
            val footerView = LayoutInflater.from(context).inflate(
                R.layout.live_adapter_footer_more, this, false
            )
            footerView.setOnClickListener {
                // The click has no effect without a SearchResultActivity context or a view with
                // ViewIds.viewPager.
                val searchResultActivity = context as? SearchResultActivity
                searchResultActivity?.findViewById<ViewPager?>(ViewIds.viewPager)?.apply {
                    setCurrentItem(3)
                }
            }
            // The footer layout is the same one the live grid inflates, so its image is swapped
            // for the video variant before the footer is handed to the adapter.
            footerView.findViewById<ImageView>(R.id.live_room_cv).setImageResource(R.drawable.video_more)
            childAdapter.setFooterView(footerView)
            childAdapter.setFooterViewAsFlow(true)
            adapter = childAdapter
        }
    }

    fun bind(it: List<*>) {
        // Only SearchVideoDataModel elements are kept, in their original order, and at most seven
        // are converted. An input of three videos yields three grid items, and an input of ten
        // yields seven.
        val sourceList = it.asSequence().map { it as? SearchVideoDataModel }.filterNotNull().toList().take(7)
        val dataList = mutableListOf<CommonGridItem<SearchVideoDataModel>>()
        for (item in sourceList) {
            dataList.add(SearchItemMapper.convertVideoToGridItem(item))
        }
        childAdapter.setData(dataList)
    }

}
