/*
 * Shows live-room search results for the keyword held by SearchResultActivity as a four-column
 * grid, with pull-to-refresh on and load-more off. loadData and onLoadData ask SearchLivePresenter
 * for a page. The public methods showResults, showEmpty, showLoading, search and noMoreData update
 * the grid and end any running refresh or load-more. Tapping a cell opens RtmpPlayerActivity2 with
 * that room's room_id and hn as strings.
 */
package com.evmeto.vehicle.search.result

import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.GridLayoutManager
import com.evmeto.httpservice.model.SearchLiveDataModel
import com.evmeto.vehicle.application.BaseRefreshListFragment
import com.evmeto.vehicle.application.widget.SpacingItemDecoration
import com.evmeto.vehicle.application.grid.item.CommonGridAdapter
import com.evmeto.vehicle.application.grid.item.CommonGridItem
import com.evmeto.vehicle.application.util.cleanString
import com.evmeto.vehicle.application.util.dpToPx
import com.evmeto.vehicle.application.util.showCustomErrorView
import com.evmeto.vehicle.roomrtmp.RtmpPlayerActivity2

class SearchLiveFragment : BaseRefreshListFragment<SearchLivePresenter>() {

    private val adapter = CommonGridAdapter<SearchLiveDataModel>()
        .also {
            it.setItemClickListener { model ->
                RtmpPlayerActivity2.start(context, model.room_id.toString(), model.hn.toString())
            }
        }

    /**
     * Marks the list as having no more pages and closes the running load-more.
     */
    fun noMoreData() {
        refreshLayout.setNoMoreData(true)
        refreshLayout.finishLoadMore(1000)
    }

    fun startLoadMore() {
        refreshLayout.setNoMoreData(true)
        refreshLayout.finishLoadMore(1000)
    }

    /**
     * Ends the refresh, turns load-more off and shows the adapter's empty view.
     */
    fun showEmpty() {
        refreshLayout.finishRefresh()
        refreshLayout.setEnableLoadMore(false)
        adapter.showEmptyView(context)
    }

    fun showLoading() {
        adapter.showLoadingView(context)
    }

    fun search(msg: String?) {
        refreshLayout.finishRefresh()
        adapter.showCustomErrorView(context, msg.toString())
    }

    /**
     * Reads the keyword from SearchResultActivity's companion on each call, so loads follow the
     * term the activity was last opened with.
     */
    override fun loadData(isLoadMore: Boolean) {
        presenter?.loadPage(SearchResultActivity.getKeyword(), isLoadMore)
    }

    override fun createPresenter(): SearchLivePresenter {
        return SearchLivePresenter()
    }

    override fun initListViews() {
        recyclerView.layoutManager = GridLayoutManager(context, 4)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(
            SpacingItemDecoration(
                left = 15.dpToPx(),
                horizontalSpace = 15.dpToPx(),
                verticalSpace = 15.dpToPx()
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    fun setupScrollListener() {
    }

    override fun createListConfig(): ListConfig {
        val config = super.createListConfig()
        config.loadMoreEnabled = false
        config.refreshEnabled = true
        return config
    }

    override fun onLoadData(inState: Bundle?) {
        presenter?.loadPage(SearchResultActivity.getKeyword(), false)
    }

    /**
     * Maps one result to a grid cell in this order: cover from roomSrc, an always-visible icon,
     * the cleaned room name, the nickname, no count badge, and a category tag shown only when
     * cateName is non-empty. Null strings become empty strings.
     */
    private fun buildItem(model: SearchLiveDataModel): CommonGridItem<SearchLiveDataModel> {
        val width = model.roomSrc ?: ""
        val (visibility: Boolean, string) = Pair(true, model.icon ?: "")
        val clean = model.room_name.cleanString()
        val clean2 = model.nickname ?: ""
        val cateName = model.cateName
        val visibility2: Boolean = !TextUtils.isEmpty(cateName)

        return CommonGridItem(
                model,
                width,
                visibility to string,
                clean,
                clean2,
                Triple(false, 0, ""),
                Triple(visibility2, 0, cateName ?: "")
        )
    }

    /**
     * When isLoadMore is true, the cells are appended and load-more is closed; when it is false,
     * the whole grid is replaced and refresh is closed.
     */
    fun showResults(list: List<SearchLiveDataModel>, isLoadMore: Boolean) {
        val items = mutableListOf<CommonGridItem<SearchLiveDataModel>>().also { out ->
            for (model in list) {
                out.add(buildItem(model))
            }
        }
        if (isLoadMore) {
            adapter.addData(items)
            refreshLayout.finishLoadMore()
        } else {
            adapter.setNewData(items)
            refreshLayout.finishRefresh()
        }
    }

}
