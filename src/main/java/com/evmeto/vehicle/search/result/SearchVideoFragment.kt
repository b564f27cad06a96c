/*
 * Shows video search results for the keyword held by SearchResultActivity as a four-column grid,
 * with refresh on and load-more off, and loads pages through SearchVideoPresenter. showResults,
 * showEmpty, showLoading, search and noMoreData update the grid and end any running refresh or
 * load-more. Tapping a cell opens VodPlayerActivity2 with the file name taken from the video's
 * URL.
 */
package com.evmeto.vehicle.search.result

import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.GridLayoutManager
import com.evmeto.httpservice.model.SearchVideoDataModel
import com.evmeto.vehicle.application.BaseRefreshListFragment
import com.evmeto.vehicle.application.widget.SpacingItemDecoration
import com.evmeto.vehicle.application.grid.item.CommonGridAdapter
import com.evmeto.vehicle.application.grid.item.CommonGridItem
import com.evmeto.vehicle.application.util.cleanString
import com.evmeto.vehicle.application.util.dpToPx
import com.evmeto.vehicle.application.util.formatHotNum
import com.evmeto.vehicle.application.util.showCustomErrorView
import com.evmeto.vehicle.roomvod.VodPlayerActivity2
import com.evmeto.xl.hd.R

class SearchVideoFragment : BaseRefreshListFragment<SearchVideoPresenter>() {

    private val adapter = CommonGridAdapter<SearchVideoDataModel>()
        .also {
            it.setItemClickListener { model ->
                VodPlayerActivity2.start(context, extractFileName(model.video_url))
            }
        }

    /**
     * Returns the text after the last slash. For example, a/b/c.mp4 gives c.mp4. A URL with no
     * slash has index -1, so the whole string comes back, and a null URL gives null.
     */
    private fun extractFileName(url: String?): String? {
        url ?: return null
        return try {
            val index = url.lastIndexOf("/")
            url.substring(index + 1, url.length)
        } catch (e: Exception) {
            ""
        }
    }

    fun noMoreData() {
        refreshLayout.setNoMoreData(true)
        refreshLayout.finishLoadMore(1000)
    }

    /**
     * After this, load-more stays disabled until something turns it on again.
     */
    fun showEmpty() {
        refreshLayout.finishRefresh()
        adapter.showEmptyView(context)
        refreshLayout.setEnableLoadMore(false)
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
        presenter?.loadVideos(SearchResultActivity.getKeyword(), isLoadMore)
    }

    override fun createPresenter(): SearchVideoPresenter {
        return SearchVideoPresenter()
    }

    override fun initListViews() {
        recyclerView.layoutManager = GridLayoutManager(context, 4)
        recyclerView.adapter = adapter
        // Adding the spacing only when none exists stops repeated calls on the same RecyclerView
        // from doubling the gaps.
        if (recyclerView.itemDecorationCount == 0) recyclerView.addItemDecoration(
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
        presenter?.loadVideos(SearchResultActivity.getKeyword(), false)
    }

    /**
     * Maps one video to a cell in this order: cover from video_pic, no avatar icon, the cleaned
     * title, the nickname, a visible view-count badge with view_num_icon and the formatHotNum
     * text, and a category tag shown only when cate is non-empty.
     */
    private fun buildItem(model: SearchVideoDataModel): CommonGridItem<SearchVideoDataModel> {
        val str = model.video_pic ?: ""
        val clean = model.title.cleanString()
        val clean2 = model.nickname ?: ""
        val (second, int, string) = Triple(
            true,
            R.drawable.view_num_icon,
            formatHotNum(model.view_num.toString())
        )
        val cate = model.cate
        val third: Boolean = !TextUtils.isEmpty(cate)
        return CommonGridItem(
            model,
            str,
            Pair(false, ""),
            clean,
            clean2,
            Triple(second, int, string),
            Triple(third, 0, cate ?: "")
        )
    }

    /**
     * When isLoadMore is true, the cells are appended and load-more is closed; when it is false,
     * every cell is replaced and refresh is closed.
     */
    fun showResults(list: List<SearchVideoDataModel>, isLoadMore: Boolean) {

        val items = mutableListOf<CommonGridItem<SearchVideoDataModel>>().also { out ->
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
