/*
 * Shows one owner's videos, either uploads or related videos depending on the list type argument,
 * in a four-column grid with pull-to-refresh and load-more. initListViews builds the adapter,
 * onLoadData or loadData asks the presenter for a page, and the presenter calls back into
 * appendVideos, showEmptyState or refreshVideoListAll. The presenter's pageOffset is shared state:
 * the fragment resets it to zero on refresh and advances it by 15 after each delivered batch, and
 * both classes read zero as the first page.
 */
package com.evmeto.vehicle.upowner

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.evmeto.httpservice.model.VodDetailBean
import com.evmeto.httpservice.model.VodListModel
import com.evmeto.vehicle.application.BaseRefreshListFragment
import com.evmeto.vehicle.application.widget.SpacingItemDecoration
import com.evmeto.vehicle.application.grid.item.CommonGridAdapter
import com.evmeto.vehicle.application.grid.item.CommonGridItem
import com.evmeto.vehicle.application.util.dpToPx
import com.evmeto.vehicle.application.util.formatHotNum
import com.evmeto.vehicle.application.util.isNetworkAvailable
import com.evmeto.vehicle.application.util.showCustomErrorView
import com.evmeto.vehicle.roomvod.VodPlayerActivity2
import com.evmeto.xl.hd.R

class UpOwnerVideoFragment : BaseRefreshListFragment<UpOwnerVideoPresenter>() {

    private var upId: String? = null

    private var listType: String? = null

    private var videoAdapter: CommonGridAdapter<VodDetailBean>? = null

    override fun createPresenter(): UpOwnerVideoPresenter = UpOwnerVideoPresenter()

    companion object {
        // The owner id may be null, and the presenter then skips loading. list_type must be one of
        // the two keys the presenter matches, or nothing loads.
        fun newInstance(upId: String?, list_type: String): UpOwnerVideoFragment {
            val bundle = Bundle().apply {
                putString("up_id", upId)
                putString("list_type", list_type)
            }
            return UpOwnerVideoFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        upId = arguments?.getString("up_id")
        listType = arguments?.getString("list_type")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onLoadData(savedInstanceState: Bundle?) {
        // When offline, the error view is bound to the adapter and no request is sent.
        if (!isNetworkAvailable(context)) {
            videoAdapter?.let { showCustomErrorView(it, context) }
            return
        }
        videoAdapter?.bindActivity(context)
        presenter.loadVideos(upId, listType, bindToLifecycle<VodListModel>())
    }

    override fun initListViews() {
        videoAdapter = CommonGridAdapter<VodDetailBean>().apply {
            setItemClickListener {
                VodPlayerActivity2.start(this@UpOwnerVideoFragment.context, it.hashId.toString())
            }
        }
        with(recyclerView) {
            layoutManager =
                GridLayoutManager(this@UpOwnerVideoFragment.context, 4)
            adapter = videoAdapter
            // This guard stops a repeated initListViews call on the same RecyclerView from
            // stacking spacing decorations.
            if (itemDecorationCount == 0) {
                addItemDecoration(
                    SpacingItemDecoration(
                        top = 5.dpToPx(),
                        horizontalSpacing = 15.dpToPx(),
                        verticalSpacing = 15.dpToPx()
                    )
                )
            }
        }
        videoAdapter?.addFooterView(footerView)
        footerView.visibility = View.GONE
    }

    override fun loadData(loadMore: Boolean) {
        // A refresh restarts from offset zero and re-enables load-more, which showEmptyState or
        // refreshVideoListAll may have turned off; load-more keeps the current offset.
        if (!loadMore) {
            presenter.pageOffset = 0
            refreshLayout.setEnableLoadMore(true)
            footerView.visibility = View.GONE
        }
        presenter.loadVideos(upId, listType, bindToLifecycle<VodListModel>())
    }

    private fun toAdapterItem(video: VodDetailBean) =
        CommonGridItem(
            video,
            video.videoCover ?: "",
            Pair(false, ""),
            video.videoTitle ?: "",
            video.nickName ?: "",
            Triple(
                true,
                R.drawable.view_num_icon,
                formatHotNum(video.viewNum)
            ),
            Triple(
                !TextUtils.isEmpty(video.cate2Name),
                0,
                video.cate2Name ?: ""
            )
        )

    fun appendVideos(data: List<VodDetailBean>) {
        val convertedItems = data.map { item -> toAdapterItem(item) }
        // At offset zero the list is replaced and the refresh ends; otherwise items are appended
        // and load-more ends. The offset then advances by 15, the page size the presenter
        // requests, for example 0 to 15 to 30.
        if (presenter.pageOffset == 0) {
            refreshLayout.finishRefresh()
            videoAdapter?.setNewData(convertedItems)
        } else {
            refreshLayout.finishLoadMore()
            videoAdapter?.addData(convertedItems)
        }
        presenter.pageOffset += 15
    }

    fun onLoadFailed() {
    }

    fun showEmptyState() {
        refreshLayout.finishRefresh()
        refreshLayout.setEnableLoadMore(false)
        videoAdapter?.bindEmptyActivity(context)
        videoAdapter?.emptyView?.findViewById<TextView>(R.id.textViewMessage)?.text = "暂未发布视频"
    }

    /**
     * Called on an empty page. At offset zero it shows the empty message; otherwise the list has
     * ended, so load-more is disabled and the footer is shown.
     */
    fun refreshVideoListAll() {
        if (presenter.pageOffset == 0) {
            refreshLayout.finishRefresh()
            videoAdapter?.bindEmptyActivity(context)
            videoAdapter?.emptyView?.findViewById<TextView>(R.id.textViewMessage)?.text = "暂未发布视频"
        } else {
            refreshLayout.finishLoadMore()
            refreshLayout.setEnableLoadMore(false)
            setFooterMargin(overThreshold) {
                footerView.visibility = View.VISIBLE
            }
        }
    }
}
