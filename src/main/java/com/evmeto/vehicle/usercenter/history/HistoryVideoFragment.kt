/*
 * Lists watched videos in a four-column grid and opens VodPlayerActivity2 with the tapped card's
 * vid. onLoadData checks the network, then shows an error or a loading state and asks
 * VideoHistoryPresenter for history. setVideoList maps the beans to grid items and replaces the
 * adapter data in the given order, without sorting. Refresh and load-more are disabled, leaving
 * loadData empty.
 */
package com.evmeto.vehicle.usercenter.history

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.evmeto.lib.utils.ClickThrottle
import com.evmeto.lib.utils.DYDateUtils
import com.evmeto.vehicle.application.BaseRefreshListFragment
import com.evmeto.vehicle.application.grid.item.CommonGridAdapter
import com.evmeto.vehicle.application.grid.item.CommonGridItem
import com.evmeto.vehicle.application.widget.SpacingItemDecoration
import com.evmeto.vehicle.application.util.dpToPx
import com.evmeto.vehicle.application.util.isNetworkAvailable
import com.evmeto.vehicle.application.util.showCustomErrorView
import com.evmeto.vehicle.roomvod.VodPlayerActivity2
import com.evmeto.xl.hd.R

class HistoryVideoFragment : BaseRefreshListFragment<VideoHistoryPresenter>() {


    private val adapter by lazy {
        CommonGridAdapter<VideoHistoryBean>().apply {
            setItemClickListener {
                // Taps for which ClickThrottle.isFastClick() returns true are ignored.
                if (!ClickThrottle.isFastClick()) {
                    VodPlayerActivity2.start(context, it.vid)
                }
            }
        }
    }


    /**
     * Requires getRootView() to be a ViewGroup; any other root makes the cast throw
     * ClassCastException.
     */
    fun setupScrollListener() {
        adapter.setEmptyView(R.layout.list_statu_empty, getRootView() as ViewGroup)
    }

    /**
     * Acts only when the adapter holds data: it clears the data, redraws and installs the empty
     * view, with the same ViewGroup requirement as setupScrollListener.
     */
    fun clearList(){
        if (adapter.data.size > 0){
            adapter.data.clear()
            adapter.notifyDataSetChanged()
            adapter.setEmptyView(R.layout.list_statu_empty, getRootView() as ViewGroup)
        }
    }


    override fun initListViews() {
        getRecyclerView().setAdapter(adapter)
        // One span per ordinary card, four per row; the listed view types fill the whole row.
        val layoutManager = GridLayoutManager(context, 4)
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // 特殊视图类型占满整行
                return when (adapter.getItemViewType(position)) {
                    273,
                    546,
                    819,
                    1365,
                        -> 4

                    else -> 1
                }
            }
        })
        getRecyclerView().setLayoutManager(layoutManager)
        // The count check keeps repeated calls from adding another set of 15dp gaps.
        if(getRecyclerView().itemDecorationCount == 0){
            getRecyclerView().addItemDecoration(SpacingItemDecoration(horizontalSpacing = 15.dpToPx(), verticalSpacing = 15.dpToPx()))
        }
    }


    override fun createListConfig(): ListConfig {
        return super.createListConfig().apply {
            refreshEnabled = false
            loadMoreEnabled = false
        }
    }


    override fun onLoadData(bundle: Bundle?) {
        if (!context.isNetworkAvailable()) {
            adapter.showCustomErrorView(context)
            return
        }
        adapter.showLoading(context)
        presenter.loadHistory()
    }

    override fun createPresenter(): VideoHistoryPresenter = VideoHistoryPresenter()

    override fun loadData(isLoadMore: Boolean) {
    }

    /**
     * A missing picture, title or author becomes an empty string, and a missing cateName becomes
     * "视频". The avatar slot is always Pair(false, ""), and both triples are always flagged true.
     */
    private fun buildItem(bean: VideoHistoryBean) =
        bean.run {
            CommonGridItem<VideoHistoryBean>(
                bean,
                bean.picUrl ?: "",
                Pair(false, ""),
                bean.title ?: "",
                bean.author ?: "",
                Triple(true, 0, formatTime(bean.time)),
                Triple(true, 0, bean.cateName ?: "视频")
            )
        }


    fun setVideoList(entityList: List<VideoHistoryBean>?) {
        adapter.setNewData(entityList?.map { buildItem(it) })
    }

    /**
     * A null time counts as 0 and yields "0". Otherwise the value is divided by 1000, so 90000
     * becomes "90" before getTimeInterval formats it.
     */
    private fun formatTime(time: Long?): String {
        val time = time ?: 0
        return DYDateUtils.getTimeInterval((time / 1000).toString())
    }
}
