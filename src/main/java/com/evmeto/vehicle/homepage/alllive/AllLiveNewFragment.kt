/*
 * Shows the all-live rooms in a four-column grid with pull-to-refresh and load-more, using
 * AllLivePresenter for paging and network calls. A refresh goes through loadData(false), which
 * resets the presenter's offset before the request; a load-more asks from the current offset. The
 * presenter answers through showLiveList, showNetworkError or setupScrollListener. The fragment
 * decides whether to replace or append rows from isLoadingMore, which is set before each request.
 * An end footer, added hidden to the adapter, is shown only after a load-more brings back an empty
 * page.
 */
package com.evmeto.vehicle.homepage.alllive

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.evmeto.httpservice.model.LiveBean
import com.evmeto.vehicle.application.BaseRefreshListFragment
import com.evmeto.vehicle.application.widget.SpacingItemDecoration
import com.evmeto.vehicle.application.grid.GridItemConverter
import com.evmeto.vehicle.application.grid.item.CommonGridAdapter
import com.evmeto.vehicle.application.util.dpToPx
import com.evmeto.vehicle.application.util.isNetworkAvailable
import com.evmeto.vehicle.application.util.showCustomErrorView
import com.evmeto.vehicle.roomrtmp.RtmpPlayerActivity2
import com.evmeto.vehicle.upowner.UpOwnerActivity

/**
  * 全部直播 Fragment
  */
class AllLiveNewFragment : BaseRefreshListFragment<AllLivePresenter>() {
    
    /**
     * Mode of the request in flight, set in loadData; showLiveList reads it when the response
     * arrives to choose between replacing and appending rows.
     */
    private var isLoadingMore = false
    private var adapter: CommonGridAdapter<LiveBean>? = null

    override fun initListViews() {
        // 创建grid adapter
        adapter = CommonGridAdapter<LiveBean>().apply {
            // TextUtils.equals is null-safe, so a room whose show_status is null counts as not
            // live and opens the owner page instead of the player.
            setItemClickListener { item ->
                // 根据直播状态处理点击
                if (TextUtils.equals("1", item.show_status)) {
                    // 正在直播，打开直播间
                    RtmpPlayerActivity2.start(hostActivity, item.room_id, item.hn)
                } else {
                    // 不在直播，打开主播中心
                    UpOwnerActivity.start(hostActivity, item.up_id)
                }
            }
        }
        
        recyclerView.adapter = adapter
        val layoutManager = GridLayoutManager(hostActivity, 4)
        recyclerView.layoutManager = layoutManager
        
        // 设置网格span size查找器，让header和footer占满一行
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val itemType = adapter?.getItemType(position)
                return when {
                    // Only these four item-type values span all 4 columns; every other type takes
                    // one column, as does a null type when the adapter is unset, so four live
                    // cards fit per row.
                    itemType == 273 ||
                    itemType == 546 ||
                    itemType == 819 ||
                    itemType == 1365 -> 4 // 占满4列
                    else -> 1 // 普通内容占1列
                }
            }
        }
        
        // 给列表添加间距
        if (recyclerView.itemDecorationCount == 0) {
            // Added only when the list has no decoration yet, so running initListViews again on
            // the same RecyclerView does not stack the 15dp spacing.
            recyclerView.addItemDecoration(SpacingItemDecoration(
                top = dpToPx(15),
                horizontalSpacing = dpToPx(15),
                verticalSpacing = dpToPx(15)
            ))
        }
        
        // 将footer添加到adapter中
        adapter?.addFooterView(footerView)
        // Stays hidden until showEndFooter runs; each refresh hides it again.
        footerView.visibility = View.GONE
    }

    override fun createPresenter(): AllLivePresenter = AllLivePresenter()

    override fun onLoadData(savedInstanceState: Bundle?) {
        // Without a network the error view replaces the list and no request is sent.
        if (!isNetworkAvailable(hostActivity)) {
            adapter?.showCustomErrorView(hostActivity)
            return
        }
        
        // 显示加载中状态
        adapter?.startLoading(hostActivity)
        loadData(false)
    }

    override fun loadData(isLoadMore: Boolean) {
        isLoadingMore = isLoadMore
        // A refresh re-enables load-more and hides an end footer left by an earlier end of list.
        // resetOffset must run before requestLiveList so that the first page is requested at
        // offset 0.
        if (!isLoadMore) {
            refreshLayout.setEnableLoadMore(true)
            footerView.visibility = View.GONE
            setFooterMargin(false)
            presenter.resetOffset()
        }
        presenter.requestLiveList()
    }

    fun showLiveList(list: List<LiveBean>?) {
        // 转换数据到grid items
        val gridItems = list?.mapNotNull { liveBean ->
            liveBean?.let { GridItemConverter.convertLiveItem(it) }
        }
        
        // gridItems is null only when list is null, which the presenter sends for an empty
        // load-more page. An empty but non-null list still goes through setItems or addItems, and
        // null beans are dropped by mapNotNull.
        gridItems?.let { items ->
            if (!isLoadingMore) {
                refreshLayout.finishRefresh()
                adapter?.setItems(items)
            } else {
                refreshLayout.finishLoadMore()
                adapter?.addItems(items)
            }
        } ?: run {
            if (!isLoadingMore) {
                // 首次加载为空
                adapter?.bindEmptyActivity(hostActivity)
            } else {
                // 加载更多时为空，显示结束footer
                refreshLayout.finishLoadMore()
                showEndFooter()
            }
        }
    }
    

    /**
     * Both finish calls are made because the failed request may have been either a refresh or a
     * load-more.
     */
    fun showNetworkError() {
        refreshLayout.finishRefresh()
        refreshLayout.finishLoadMore()
        adapter?.showCustomErrorView(hostActivity)
    }

    /**
     * The presenter calls this when the first page comes back empty: it stops the refresh spinner
     * and shows the adapter's empty view.
     */
    fun setupScrollListener() {
        refreshLayout.finishRefresh()
        adapter?.bindEmptyActivity(hostActivity)
    }
    
    /**
     * 显示加载结束footer
     */
    private fun showEndFooter() {
        // Load-more is switched off so no further page is requested; the footer becomes visible
        // inside the callback given to setFooterMargin.
        refreshLayout.setEnableLoadMore(false)
        setFooterMargin(overThreshold) {
            footerView.visibility = View.VISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing after super drops references into the destroyed view hierarchy, so a recreated
        // view gets fresh lookups.
        clearViewCache()
    }
    
    private var viewCache3: HashMap<Int, View?>? = null
    
    /**
     * Caches findViewById results per id; an entry that is missing or null is looked up again
     * whenever the fragment has a view.
     */
    override fun findCachedView(id: Int): View? {
        if (viewCache3 == null) {
            viewCache3 = HashMap()
        }
        var view = viewCache3?.get(id)
        if (view == null && getView() != null) {
            view = getView()?.findViewById(id)
            viewCache3?.put(id, view)
        }
        return view
    }
    
    override fun clearViewCache() {
        viewCache3?.clear()
    }
}
