/*
 * Shows the videos of one category in the same four-column refresh/load-more grid as the live
 * list, and opens VodPlayerActivity2 with a video's hashId on tap. The request path is the same:
 * onLoadData makes the first call or shows an offline error, and loadData handles refresh and
 * load-more. There are three differences from the live list. loadVideos is called without a
 * lifecycle binding. showVideoList never changes presenter.page, so the page offset here is only
 * reset, never advanced. An empty later page ends paging through adapter.loadMoreEnd instead of
 * the footer.
 */
package com.evmeto.vehicle.category

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.evmeto.httpservice.model.VideoBean
import com.evmeto.httpservice.model.VideoModel
import com.evmeto.vehicle.application.BaseRefreshListFragment
import com.evmeto.vehicle.application.widget.SpacingItemDecoration
import com.evmeto.vehicle.application.grid.GridItemConverter
import com.evmeto.vehicle.application.grid.item.CommonGridAdapter
import com.evmeto.vehicle.application.grid.item.CommonGridItem
import com.evmeto.vehicle.application.util.dpToPx
import com.evmeto.vehicle.application.util.isNetworkAvailable
import com.evmeto.vehicle.application.util.showCustomErrorView
import com.evmeto.vehicle.roomvod.VodPlayerActivity2
import com.evmeto.xl.hd.R

class CateVideoFragment : BaseRefreshListFragment<CateVideoListPresenter>() {

    companion object {
        fun newInstance(cateId: String): Fragment {
            val arguments = Bundle().apply {
                putString("cateId", cateId)
            }
            return CateVideoFragment().apply {
                setArguments(arguments)
            }
        }
    }

    /**
     * Read in onCreate with "0" as the fallback; loadVideos needs it, so no request may run before
     * onCreate.
     */
    lateinit var cateId: String

    private val adapter: CommonGridAdapter<VideoBean> = CommonGridAdapter<VideoBean>().apply {
        setItemClickListener {
            VodPlayerActivity2.start(this@CateVideoFragment.context, it.hashId)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        cateId = arguments?.getString("cateId") ?: "0"
    }

    override fun createPresenter() = CateVideoListPresenter()

    /**
     * When page is 0, the empty view replaces the grid with a fixed message. Otherwise, the
     * refresh layout stops loading more and the adapter is told no more items follow.
     */
    fun showEmptyState(errorMessage: String) {
        if (presenter.page == 0) {
            refreshLayout.finishRefresh()
            refreshLayout.setEnableLoadMore(false)
            adapter.showEmptyView(context)
            adapter.emptyView.findViewById<TextView>(R.id.textViewMessage).text = "暂未发布视频"
        } else {
            refreshLayout.finishLoadMore()
            adapter.loadMoreEnd()
        }
    }

    fun showVideoList(videoList: MutableList<VideoModel.DataBean>, flag: Boolean) {
        // Entries whose video is null are dropped, so the grid can hold fewer items than the
        // server sent.
        val dataList = videoList.mapNotNull { dataBean ->
            dataBean.video?.let {
                GridItemConverter.convertVideoItem(it)
            }
        }
        // This fragment only ever sets page to 0, so page equals pageSize only if the presenter
        // has moved it. A true flag at that value replaces the list; a true flag at any other
        // value appends in the last branch.
        if (flag && presenter.page == presenter.pageSize) {
            refreshLayout.finishRefresh()
            adapter.setNewData(dataList)
        } else if (!flag) {
            refreshLayout.finishLoadMore()
            refreshLayout.setEnableLoadMore(false)
            setFooterMargin(overThreshold) { footerView.visibility = View.VISIBLE }
        } else {
            refreshLayout.finishLoadMore()
            adapter.addData(dataList as Collection<CommonGridItem<VideoBean>>)
        }
    }

    override fun loadData(isLoadMore: Boolean) {
        // When isLoadMore is false, page goes back to 0 and the footer is hidden. Unlike the live
        // list, setFooterMargin is not reset here.
        if (!isLoadMore) {
            presenter.page = 0
            refreshLayout.setEnableLoadMore(true)
            footerView.visibility = View.GONE
        }
        presenter.loadVideos(cateId)
    }

    override fun initListViews() {
        recyclerView.layoutManager = GridLayoutManager(context, 4)
        recyclerView.adapter = adapter
        // The guard keeps repeated initListViews calls from stacking spacing decorations.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(
                SpacingItemDecoration(
                    horizontalSpace = dpToPx(17.5f), top = dpToPx(15), bottom = dpToPx(15)
                )
            )
        }
        // No existing footers are removed first, so each call adds footerView again.
        adapter.addFooterView(footerView)
        footerView.visibility = View.GONE
    }

    override fun onLoadData(savedInstanceState: Bundle?) {
        // When offline, only the error view is shown. When online, the loading view is shown
        // before the request goes out.
        if (!isNetworkAvailable(context)) {
            showCustomErrorView(adapter, context)
        } else {
            adapter.showLoadingView(context)
            presenter.loadVideos(cateId)
        }
    }
}
