/*
 * Shows a refreshable list of replay groups for one id, loaded through UpOwnerReplayPresenter.
 * onLoadData makes the first request, loadData handles refresh and load-more, and the presenter's
 * results reach showList, which tells the first page from later ones by the presenter's
 * pageOffset. One footer view is added once and shown only when no more pages exist.
 */
package com.evmeto.vehicle.upowner

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.evmeto.httpservice.model.AuthorShowListBean
import com.evmeto.vehicle.application.BaseRefreshListFragment
import com.evmeto.vehicle.application.util.isNetworkAvailable
import com.evmeto.vehicle.application.util.removeAllFooterViews
import com.evmeto.vehicle.application.util.showCustomErrorView
import com.evmeto.xl.hd.R

class UpOwnerReplayFragment : BaseRefreshListFragment<UpOwnerReplayPresenter>() {
    // 列表数据适配器
    private val replyAdapter = AnchorReplyAdapter()
    private var upId: String? = null

    override fun createPresenter(): UpOwnerReplayPresenter = UpOwnerReplayPresenter()

    companion object {
        private const val BUNDLE_UP_ID = "up_id"

        fun newInstance(upId: String?): UpOwnerReplayFragment {
            val args = Bundle().also {
                it.putString(BUNDLE_UP_ID, upId)
            }
            return UpOwnerReplayFragment().also {
                it.arguments = args
            }
        }
    }

    override fun onLoadData(savedInstanceState: Bundle?) {
        arguments?.let {
            upId = it.getString(BUNDLE_UP_ID)
        }
        // Without a network no request is made; the adapter shows an error view instead.
        if (!isNetworkAvailable(context)) {
            replyAdapter.showCustomErrorView(context)
        } else {
            replyAdapter.showLoadingView(context)
            presenter.loadReplays(upId, bindToLifecycle())
        }
    }

    override fun loadData(isLoadMore: Boolean) {
        // A refresh resets paging to the first page, which makes showList replace data instead of
        // appending, and re-enables load-more that an empty page may have turned off.
        if (!isLoadMore) {
            presenter.pageOffset = 0
            refreshLayout.setEnableLoadMore(true)
            footerView.visibility = View.GONE
        }

        presenter.loadReplays(upId, bindToLifecycle())
    }

    fun showList(contentList: List<AuthorShowListBean.AnchorReplayBean>, hasMore: Boolean) {
        // Groups with a null or empty allList are dropped, so a page of three groups where one has
        // no videos shows two, and a page whose groups all lack videos is treated as empty.
        val list = contentList.filter { !it.allList.isNullOrEmpty() }

        if (presenter.pageOffset == 0) {
            refreshLayout.finishRefresh()
            if (list.isEmpty()) {
                setupScrollListener()
            } else {
                replyAdapter.setNewData(list)
            }
        } else {
            refreshLayout.finishLoadMore()
            // An empty later page ends paging: load-more is disabled and the footer is re-attached
            // as the only footer.
            if (list.isEmpty()) {
                removeAllFooterViews(replyAdapter)
                refreshLayout.setEnableLoadMore(false)
                replyAdapter.addFooterView(footerView)
            } else {

                replyAdapter.addData(list)

            }
        }
        if (!hasMore) {
            setFooterMargin(overThreshold) {
                footerView.visibility = View.VISIBLE
            }
        }
    }

    fun clearPlaceholder() {
    }

    fun setupScrollListener() {
        refreshLayout.finishRefresh()
        replyAdapter.showEmptyView(context)
        val emptyView = replyAdapter.emptyView
        emptyView.findViewById<TextView>(R.id.textViewMessage).text = "暂未发布直播回看"
        refreshLayout.setEnableLoadMore(false)
    }


    override fun initListViews() {
        recyclerView.adapter = replyAdapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        replyAdapter.addFooterView(footerView)
        footerView.visibility = View.GONE
    }
}
