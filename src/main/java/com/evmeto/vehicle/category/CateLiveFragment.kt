/*
 * Shows the live rooms of one category as a four-column grid with pull-to-refresh and load-more
 * paging. newInstance stores the category id in the arguments, and onCreate reads it back before
 * any request is made. onLoadData makes the first request, or shows an error view when offline;
 * later refreshes and load-more calls go through loadData. The presenter answers through
 * showLiveList or showEmptyState, and both branch on presenter.page: 0 marks a first load or
 * refresh, and showLiveList advances it by pageSize after each page it accepts. Tapping a card
 * opens RtmpPlayerActivity2 for that room.
 */
package com.evmeto.vehicle.category

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.evmeto.httpservice.model.LiveRoomBean
import com.evmeto.vehicle.application.BaseRefreshListFragment
import com.evmeto.vehicle.application.widget.SpacingItemDecoration
import com.evmeto.vehicle.application.grid.item.CommonGridAdapter
import com.evmeto.vehicle.application.grid.item.CommonGridItem
import com.evmeto.vehicle.application.util.dpToPx
import com.evmeto.vehicle.application.util.formatHotNum
import com.evmeto.vehicle.application.util.isNetworkAvailable
import com.evmeto.vehicle.application.util.removeAllFooterViews
import com.evmeto.vehicle.application.util.showCustomErrorView
import com.evmeto.vehicle.roomrtmp.RtmpPlayerActivity2
import com.evmeto.xl.hd.R

class CateLiveFragment : BaseRefreshListFragment<CateLiveListPresenter>() {

    companion object {
        fun newInstance(cateId: String): Fragment {
            val arguments = Bundle().apply {
                putString("cateId", cateId)
            }
            return CateLiveFragment().apply {
                setArguments(arguments)
            }
        }
    }

    /**
     * Set in onCreate, with "0" when the argument is missing, so any loadRooms call must come
     * after onCreate or this lateinit read throws.
     */
    lateinit var cateId: String

    /**
     * Created with the fragment object rather than with its view, so it survives view re-creation;
     * initListViews therefore guards against adding a second decoration or a second footer.
     */
    private val adapter: CommonGridAdapter<LiveRoomBean> = CommonGridAdapter<LiveRoomBean>().apply {
        setItemClickListener {
            RtmpPlayerActivity2.start(this@CateLiveFragment.context, it.room_id, it.hn)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        cateId = arguments?.getString("cateId") ?: "0"
    }

    override fun createPresenter() = CateLiveListPresenter()

    /**
     * Null strings become empty strings so the card never receives null; the third-to-last
     * argument carries formatHotNum(hn) with the R.drawable.icon_live_hot icon.
     */
    private fun buildLiveItem(liveRoomBean: LiveRoomBean) = CommonGridItem(
        liveRoomBean,
        liveRoomBean.room_src.orEmpty(),
        false to liveRoomBean.avatar.orEmpty(),
        liveRoomBean.room_name.orEmpty(),
        liveRoomBean.nickname.orEmpty(),
        Triple(true, R.drawable.icon_live_hot, formatHotNum(liveRoomBean.hn)),
        Triple(true, 0, "直播")
    )

    fun showLiveList(liveList: List<LiveRoomBean>?, flag: Boolean) {
        // A null list becomes an empty list, so a null first page clears the grid instead of
        // leaving the old rooms on screen.
        val dataList = liveList?.map { buildLiveItem(it) } ?: emptyList()
        // First load or refresh: the data is replaced and the offset moves on. For example, with a
        // pageSize of 20, page goes 0 → 20 here and then 20 → 40 on the next accepted load-more.
        if (presenter.page == 0) {
            refreshLayout.finishRefresh()
            adapter.setNewData(dataList)
            presenter.page += presenter.pageSize
        } else if (!flag) {
            refreshLayout.finishLoadMore()
            refreshLayout.setEnableLoadMore(false)
            setFooterMargin(overThreshold) { footerView.visibility = View.VISIBLE }
        } else {
            refreshLayout.finishLoadMore()
            // The append only happens when liveList is non-null, but the offset below still
            // advances in every case.
            liveList?.let { adapter.addData(dataList as Collection<CommonGridItem<LiveRoomBean>>) }
            presenter.page += presenter.pageSize
        }
    }

    fun showEmptyState(errorMessage: String) {
        // An empty first page shows the adapter's empty view with a fixed message. An empty later
        // page ends paging, the same way the false-flag branch of showLiveList does.
        if (presenter.page == 0) {
            refreshLayout.finishRefresh()
            refreshLayout.setEnableLoadMore(false)
            adapter.showEmptyView(context)
            // emptyView is looked up only after showEmptyView has set it up.
            adapter.emptyView.findViewById<TextView>(R.id.textViewMessage).text = "暂时没有主播在线哦~"
        } else {
            refreshLayout.finishLoadMore()
            refreshLayout.setEnableLoadMore(false)
            setFooterMargin(overThreshold) { footerView.visibility = View.VISIBLE }
        }
    }

    override fun loadData(isLoadMore: Boolean) {
        // When isLoadMore is false, paging restarts from offset 0 and the no-more-data state is
        // cleared. Otherwise the current offset is kept.
        if (!isLoadMore) {
            presenter.page = 0
            refreshLayout.setEnableLoadMore(true)
            footerView.visibility = View.GONE
            setFooterMargin(false)
        }
        presenter.loadRooms(cateId, bindToLifecycle())
    }

    override fun initListViews() {
        recyclerView.layoutManager = GridLayoutManager(context, 4)
        recyclerView.adapter = adapter
        // This only adds spacing when none exists, so calling initListViews again does not stack
        // gaps.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(
                SpacingItemDecoration(
                    horizontalSpace = dpToPx(17.5f), top = dpToPx(15), bottom = dpToPx(15)
                )
            )
        }
        // Old footers are removed before adding, so the same footerView is never attached twice to
        // the long-lived adapter.
        removeAllFooterViews(adapter)
        adapter.addFooterView(footerView)
        footerView.visibility = View.GONE
    }

    override fun onLoadData(savedInstanceState: Bundle?) {
        // When offline, the code shows the error view and sends no request. When online, it shows
        // the loading view first, then asks for rooms.
        if (!isNetworkAvailable(context)) {
            showCustomErrorView(adapter, context)
        } else {
            adapter.showLoadingView(context)
            presenter.loadRooms(cateId, bindToLifecycle())
        }
    }
}
