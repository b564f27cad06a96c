/*
 * Lists watched live rooms in a four-column grid and opens RtmpPlayerActivity2 when a card is
 * tapped. onLoadData checks the network, then shows either an error view or a loading state and
 * asks LiveHistoryPresenter to load history. setHistoryList orders the beans by LiveHistory watch
 * time, newest first, and replaces the adapter data. Refresh and load-more are turned off, so
 * loadData has no work.
 */
package com.evmeto.vehicle.usercenter.history

import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.evmeto.httpservice.model.LiveHistoryBean
import com.evmeto.lib.utils.DYDateUtils
import com.evmeto.vehicle.application.BaseRefreshListFragment
import com.evmeto.vehicle.application.grid.item.CommonGridAdapter
import com.evmeto.vehicle.application.grid.item.CommonGridItem
import com.evmeto.vehicle.application.widget.SpacingItemDecoration
import com.evmeto.vehicle.application.util.dpToPx
import com.evmeto.vehicle.application.util.isNetworkAvailable
import com.evmeto.vehicle.application.util.showCustomErrorView
import com.evmeto.vehicle.roomrtmp.RtmpPlayerActivity2
import com.evmeto.xl.hd.R

class HistoryLiveFragment : BaseRefreshListFragment<LiveHistoryPresenter>() {


    /**
     * Card taps pass room_id and hot, both converted to strings, to the player.
     */
    private val adapter by lazy {
        CommonGridAdapter<LiveHistoryBean>().apply {
            setItemClickListener {
                RtmpPlayerActivity2.start(
                    context,
                    it.room_id.toString(),
                    it.hot.toString()
                )
            }
        }
    }


     /**
      * Installs list_statu_empty as the empty view with the root as parent; if the root is not a
      * ViewGroup, nothing happens.
      */
     fun setupScrollListener() {
        (getRootView() as? ViewGroup)?.let {
            adapter.setEmptyView(R.layout.list_statu_empty, it)
        }
    }

    /**
     * Does nothing when the adapter holds no data; otherwise clears the backing list, redraws, and
     * installs the empty view.
     */
    fun clearList(){
        if (adapter.data.size > 0){
            adapter.data.clear()
            adapter.notifyDataSetChanged()
            (getRootView() as? ViewGroup)?.let {
                adapter.setEmptyView(R.layout.list_statu_empty, it)
            }
        }
    }


    override fun initListViews() {
        getRecyclerView().setAdapter(adapter)
        // Ordinary cards take one of the four spans, so four share a row, while the view types
        // listed below take all four.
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
        // Adds spacing only when the RecyclerView has no decoration yet, so a repeated
        // initListViews call does not stack another set of 15dp gaps.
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


    /**
     * Divides the stored watch timestamp for the given key by 1000 and passes it to
     * getTimeInterval as a string; a stored 5000 becomes "5".
     */
    private fun formatLastTime(lastTime: String) =
        DYDateUtils.getTimeInterval((LiveHistory.getWatchTimestamp(lastTime) / 1000).toString())

    override fun onLoadData(bundle: Bundle?) {
        if (!context.isNetworkAvailable()) {
            adapter.showCustomErrorView(context)
            return
        }
        adapter.showLoading(context)
        presenter.loadHistory()
    }

    override fun createPresenter(): LiveHistoryPresenter = LiveHistoryPresenter()

    override fun loadData(isLoadMore: Boolean) {
    }

    /**
     * Null fields become empty strings. The avatar pair is flagged false and the watch-time triple
     * true. The category triple is flagged true only for a non-empty cate2_name, so a null
     * cate2_name gives Triple(false, 0, "").
     */
    private fun buildItem(bean: LiveHistoryBean) =
        bean.run {
            CommonGridItem<LiveHistoryBean>(
                bean,
                vertical_src ?: "",
                Pair(false, avatar ?: ""),
                room_name ?: "",
                nickname ?: "",
                Triple(true, 0, formatLastTime(room_id.toString())),
                Triple((cate2_name ?: "").isNotEmpty(), 0, cate2_name ?: "")
            )
        }


    /**
     * The comparator compares b2 against b1, giving descending order: rooms watched at 300 and 100
     * come out 300 first.
     */
    fun setHistoryList(entityList: List<LiveHistoryBean>?) {
        val items =
            entityList?.sortedWith { b1, b2 ->
                LiveHistory.getWatchTimestamp(b2.room_id.toString())
                    .compareTo(LiveHistory.getWatchTimestamp(b1.room_id.toString()))
            }?.map { buildItem(it) }
        adapter.setNewData(items)
    }
}
