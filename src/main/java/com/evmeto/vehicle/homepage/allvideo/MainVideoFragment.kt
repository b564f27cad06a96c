/*
 * Shows recommended videos in a four-column grid backed by AllVideoPresenter, with pull-to-refresh
 * and load-more enabled. The first load and each refresh call requestVideos(isRefresh = true), and
 * load-more calls it with false; the presenter steps its offset before sending the request. When
 * the response arrives, showVideoList uses that offset to decide whether to replace or append
 * rows. An empty load-more page turns off further loading and shows the end footer, and failures
 * arrive in setupScrollListener, which shows the adapter's load-error view.
 */
package com.evmeto.vehicle.homepage.allvideo

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.evmeto.httpservice.model.VideoBean
import com.evmeto.httpservice.model.VideoModel
import com.evmeto.vehicle.application.BaseRefreshListFragment
import com.evmeto.vehicle.application.widget.SpacingItemDecoration
import com.evmeto.vehicle.application.grid.GridItemConverter
import com.evmeto.vehicle.application.grid.item.CommonGridAdapter
import com.evmeto.vehicle.application.util.dpToPx
import com.evmeto.vehicle.application.util.isNetworkAvailable
import com.evmeto.vehicle.application.util.showCustomErrorView
import com.evmeto.vehicle.roomvod.VodPlayerActivity2

/**
  * 全部视频 Fragment
  */
class MainVideoFragment : BaseRefreshListFragment<AllVideoPresenter>() {
    
    /**
     * Built lazily on first use, so initListViews, the loaders and the click handler all share one
     * instance; a click opens the player with the item's hashId as text.
     */
    private val adapter: CommonGridAdapter<VideoBean> by lazy {
        CommonGridAdapter<VideoBean>().apply {
            setItemClickListener { item ->
                VodPlayerActivity2.start(hostActivity, item.hashId.toString())
            }
        }
    }

    override fun initListViews() {
        recyclerView.adapter = adapter
        recyclerView.layoutManager = GridLayoutManager(hostActivity, 4)
        
        // 给视频列表添加间距
        if (recyclerView.itemDecorationCount == 0) {
            // Added only when the list has none yet, so repeated initListViews calls on the same
            // RecyclerView do not stack spacing.
            recyclerView.addItemDecoration(SpacingItemDecoration(
                left = dpToPx(15),
                horizontalSpacing = dpToPx(15),
                verticalSpacing = dpToPx(15)
            ))
        }
        
        // 设置网格span size查找器，让header和footer占满一行
        val layoutManager = recyclerView.layoutManager as GridLayoutManager
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val itemType = adapter.getItemType(position)
                return when {
                    // Only these four item-type values take all 4 columns; every other item takes
                    // one column.
                    itemType == 273 ||
                    itemType == 546 ||
                    itemType == 819 ||
                    itemType == 1365 -> 4 // 占满4列
                    else -> 1 // 普通内容占1列
                }
            }
        }
        
        // 将footer添加到adapter中
        adapter.addFooterView(footerView)
        // Made visible only once a load-more returns no videos.
        footerView.visibility = View.GONE
    }

    /**
     * Turns on both refresh and load-more on top of the base configuration.
     */
    override fun createListConfig(): BaseRefreshListFragment.ListConfig {
        return super.createListConfig().apply {
            refreshEnabled = true
            loadMoreEnabled = true
        }
    }

    override fun createPresenter(): AllVideoPresenter = AllVideoPresenter()

    override fun onLoadData(savedInstanceState: Bundle?) {
        if (!isNetworkAvailable(hostActivity)) {
            adapter.showCustomErrorView(hostActivity)
            return
        }
        
        // The first load takes the refresh path, so the presenter resets its offset to 0.
        adapter.startLoading(hostActivity)
        presenter.requestVideos(isRefresh = true)
    }
    
    override fun loadData(isLoadMore: Boolean) {
        // On refresh, load-more is re-enabled and the end footer hidden again before page 0 is
        // requested.
        if (!isLoadMore) {
            setFooterMargin(false)
            footerView.visibility = View.GONE
            refreshLayout.setEnableLoadMore(true)
        }
        presenter.requestVideos(isRefresh = !isLoadMore)
    }

    fun showVideoList(model: VideoModel?) {
        val items = model?.data?.list?.mapNotNull { item ->
            item.video?.let { GridItemConverter.convertVideoItem(it) }
        }?.toList() ?: emptyList()
        
        // The mode comes from the presenter's offset, which is already stepped before the request:
        // a refresh leaves it at 0 and replaces the list, while the first load-more moves it to 9
        // and appends. A null model becomes an empty list, which clears the grid on refresh and
        // ends paging on load-more.
        if (presenter.offset > 0) {
            // 加载更多
            refreshLayout.finishLoadMore()
            adapter.addItems(items)
            if (items.isEmpty()) {
                // 加载更多时没有数据了，显示footer提示
                refreshLayout.setEnableLoadMore(false)
                setFooterMargin(overThreshold) {
                    footerView.visibility = View.VISIBLE
                }
            }
        } else {
            // 刷新
            if (refreshLayout.isRefreshing()) {
                // The first load comes from onLoadData rather than a pull, so finishRefresh is
                // called only while a refresh is showing.
                refreshLayout.finishRefresh()
            }
            adapter.setItems(items)
        }
    }
    
    fun setupScrollListener() {
        adapter.showLoadError(activity)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing after super drops references into the destroyed view hierarchy.
        clearViewCache()
    }
    
    private var viewCache4: HashMap<Int, View?>? = null
    
    /**
     * Caches findViewById results per id; a null entry is looked up again whenever the fragment
     * has a view.
     */
    override fun findCachedView(id: Int): View? {
        if (viewCache4 == null) {
            viewCache4 = HashMap()
        }
        var view = viewCache4?.get(id)
        if (view == null && getView() != null) {
            view = getView()?.findViewById(id)
            viewCache4?.put(id, view)
        }
        return view
    }
    
    override fun clearViewCache() {
        viewCache4?.clear()
    }
}
