/*
 * Shows a category page: an optional header strip of up to six subcategory shortcuts above a
 * four-column grid of rooms loaded 16 at a time. The fragment reads its settings from the
 * arguments built by Factory.newInstance and builds the grid in initListViews. It then asks
 * MainCatePrimaryPresenter for data in onLoadData and loadData, and the presenter answers through
 * showTabCates, showRooms and updateEmptyView. presenter.page is shared state: the fragment resets
 * it and adds 16 after each batch, and the presenter sends it with every room request, so a page
 * of 0 means the batch replaces the grid and any other value appends. Tapping a subcategory opens
 * CateResultActivity, and tapping a room opens RtmpPlayerActivity2.
 */
package com.evmeto.vehicle.homepage.singlecategory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evmeto.httpservice.model.LiveCate2Bean
import com.evmeto.httpservice.model.RoomBean
import com.evmeto.httpservice.model.TabCate2Bean
import com.evmeto.httpservice.model.TabCate2Model
import com.evmeto.vehicle.application.BaseRefreshListFragment
import com.evmeto.vehicle.application.widget.SpacingItemDecoration
import com.evmeto.vehicle.application.grid.GridItemConverter
import com.evmeto.vehicle.application.grid.item.CommonGridAdapter
import com.evmeto.vehicle.application.k.ImageLoader
import com.evmeto.vehicle.application.util.dpToPx
import com.evmeto.vehicle.application.util.isNetworkAvailable
import com.evmeto.vehicle.application.util.showCustomErrorView
import com.evmeto.vehicle.category.CateResultActivity
import com.evmeto.vehicle.roomrtmp.RtmpPlayerActivity2
import com.evmeto.xl.hd.R
import com.chad.library.adapter.base.BaseViewHolder as AdapterViewHolder
import com.chad.library.adapter.base.BaseQuickAdapter as StateRecyclerAdapter
import com.evmeto.vehicle.application.util.removeAllFooterViews
import com.evmeto.vehicle.application.util.removeAllHeaderViews

/**
 * 主分区分类内容页
 */
class MainCatePrimaryFragment : BaseRefreshListFragment<MainCatePrimaryPresenter>() {

    /**
     * Filled only by readArguments from the keys written in Factory.newInstance. cateId and
     * cateLevel must both be non-empty, or the presenter skips the room request.
     */
    private var cateId: String? = null
    private var tabId: String? = null
    private var cateLevel: String? = null
    /**
     * True until readArguments runs; a missing cateHasHeader key then reads as false. It decides
     * whether the header is attached, whether tab categories are requested, and the top spacing
     * and header count given to the grid decoration.
     */
    private var hasHeader = true
    private var headerView: View? = null

    /**
     * Adapter for the header's subcategory strip. It lives as long as the fragment and is attached
     * to the header RecyclerView in showTabCates.
     */
    private val cateAdapter = CateAdapter(R.layout.cate_card_item, null).apply {
        setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as TabCate2Bean
            // Copies the tapped entry into the type CateResultActivity.start takes; only the id,
            // name and square icon are carried over.
            val entity = LiveCate2Bean().apply {
                cate2Id = item.cate2Id
                cate2Name = item.cate2Name.toString()
                squareIconUrl = item.squareIconUrl
            }
            CateResultActivity.start(context, entity)
        }
    }

    /**
     * Created in initListViews and set to null in onLazyDestroy, so every use goes through a safe
     * call.
     */
    private var roomAdapter: CommonGridAdapter<RoomBean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
    }

    override fun initListViews() {
        roomAdapter = CommonGridAdapter<RoomBean>().apply {
            setItemClickListener { room ->
                RtmpPlayerActivity2.start(context, room.roomId, room.hn)
            }
        }
        recyclerView.adapter = roomAdapter

        // initListViews can run again on the same RecyclerView, and adding the decoration only
        // when none exists keeps the spacing from stacking.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(SpacingItemDecoration(
                spaceTop = if (hasHeader) dpToPx(15) else 0,
                spaceRootLeft = dpToPx(15),
                spaceRootRight = dpToPx(15),
                gridHeaderCount = if (hasHeader) 1 else 0
            ))
        }

        // Four columns: the listed view types fill a whole row, and every other item takes one
        // cell, so plain items sit four per row.
        val layoutManager = GridLayoutManager(context, 4).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // These view types take all four columns
                    return when (roomAdapter?.getItemViewType(position)) {
                        273, 546, 819, 1365 -> 4
                        else -> 1
                    }
                }
            }
        }
        recyclerView.layoutManager = layoutManager

        headerView = LayoutInflater.from(context)
            .inflate(R.layout.cate_header_layout, recyclerView, false)
        // The header is inflated on every call but attached only when hasHeader is true.
        if (hasHeader) roomAdapter?.addHeaderView(headerView)
        // The footer starts hidden; showRooms makes it visible once paging runs out.
        roomAdapter?.addFooterView(footerView)
        footerView.visibility = View.GONE
    }

    override fun onLoadData(state: Bundle?) {
        // Without a network the error view is shown and no request is made.
        if (!isNetworkAvailable(context)) {
            roomAdapter?.let { showCustomErrorView(it, context) }
            return
        }
        roomAdapter?.showLoadingView(context)
        // Tab categories are requested only when a tabId exists and the header is shown; rooms are
        // always requested from offset 0.
        tabId?.let {
            if (hasHeader) {
                presenter.loadTabCates(it)
            }
        }
        presenter.resetPage()
        presenter.loadRooms(cateLevel, cateId)
    }

    override fun loadData(refresh: Boolean) {
        // With refresh false, paging restarts: the offset goes back to 0, the footer is hidden and
        // load-more is re-enabled, so a list that had ended can page again. With refresh true, the
        // current offset is kept and showRooms appends the next batch.
        if(!refresh) {
            presenter.resetPage()
            setFooterMargin(false)
            footerView.visibility = View.GONE
            refreshLayout.setEnableLoadMore(true)
        }
        // Header categories are fetched again only on a restart while the strip is still empty.
        if(!refresh && hasHeader && cateAdapter.data.isEmpty()) {
            tabId?.let { presenter.loadTabCates(it) }
        }
        presenter.loadRooms(cateLevel, cateId)
    }
    override fun createPresenter() = MainCatePrimaryPresenter()
    /**
     * Detaches the header and footer from the adapter and drops both references, so neither
     * outlives the view.
     */
    override fun onLazyDestroy() {
        super.onLazyDestroy()
        roomAdapter?.removeAllHeaderViews()
        roomAdapter?.removeAllFooterViews()
        headerView = null
        roomAdapter = null
    }
    private fun readArguments() {
        arguments?.let {
            it.getString("cateName")
            cateId    = it.getString("cateId")
            tabId     = it.getString("tabId")
            cateLevel = it.getString("cateLevel")
            hasHeader = it.getBoolean("cateHasHeader")
        }
    }

    // ── Called by Presenter ──────────────────────────────────────────────────

    fun showTabCates(model: TabCate2Model) {
        if (!hasHeader) return
        refreshLayout.finishRefresh()

        // Sets up the header's six-column list on every call, but the decoration is added only
        // once.
        val rv = headerView?.findViewById<RecyclerView>(R.id.rv_cate_header)
        rv?.layoutManager = GridLayoutManager(context, 6).apply { orientation = GridLayoutManager.VERTICAL }
        rv?.adapter = cateAdapter
        if (rv != null && rv.itemDecorationCount == 0) {
            rv.addItemDecoration(SpacingItemDecoration(
                spaceRootLeft = dpToPx(15)
            ))
        }

        // Only the first six entries are shown: 9 entries give subList(0, 6), 4 give subList(0,
        // 4), and a null list passes null to setNewData.
        val beans = model.data?.cate2Beans
        val display = model.data?.cate2Beans
            ?.subList(0, if ((beans?.size ?: 0) <= 6) beans?.size ?: 0 else 6)
        cateAdapter.setNewData(display)
    }

    fun showRooms(rooms: List<RoomBean>?) {
        // A null list is the presenter's end-of-list signal: load-more is finished and switched
        // off, and the footer is shown through setFooterMargin's callback.
        if (rooms == null) {
            refreshLayout.finishLoadMore()
            refreshLayout.setEnableLoadMore(false)
            setFooterMargin(overThreshold) {
                footerView.visibility = View.VISIBLE
            }
            return
        }
        // Each room passes through GridItemConverter.convertRoomItem with hasHeader before it
        // reaches the adapter.
        val data = rooms.map { GridItemConverter.convertRoomItem(it, hasHeader) }

        // Offset 0 means a fresh load, so the data replaces the grid; any other offset appends.
        if (presenter.page == 0) {
            refreshLayout.finishRefresh()
            roomAdapter?.setNewData(data)
        } else {
            refreshLayout.finishLoadMore()
            roomAdapter?.addData(data)
        }
        // The offset grows by the request size, not by rooms.size. After the first batch it is 16
        // and after the second it is 32, even if parseRooms dropped some rooms.
        presenter.page += 16
    }

    fun updateEmptyView(showHeaderOnly: Boolean) {
        // Shows the empty view only when showHeaderOnly is false and the grid has no items. A call
        // with true always returns here and changes nothing.
        if (showHeaderOnly || roomAdapter?.data?.isEmpty() == false) return
        roomAdapter?.showEmptyView(context)
    }

    class CateAdapter(layoutResId: Int, data: List<TabCate2Bean>?)
        : StateRecyclerAdapter<TabCate2Bean, AdapterViewHolder>(layoutResId, data) {

        /**
         * Rows with a null holder or item are left unbound.
         */
        override fun convert(helper: AdapterViewHolder?, item: TabCate2Bean?) {
            helper ?: return
            item ?: return
            ImageLoader.loadCover(helper.getView<ImageView>(R.id.iv_cate_icon), item.squareIconUrl)
            helper.setText(R.id.tv_cate_title, item.cate2Name)
        }
    }

    fun setupScrollListener() {}
    companion object Factory {
        fun newInstance(
            cateName: String, cateId: String, tabId: String,
            cateLevel: String, hasHeader: Boolean
        ): MainCatePrimaryFragment {
            // These keys must match the ones read in readArguments.
            val args = Bundle().apply {
                putString("cateName", cateName)
                putString("cateId", cateId)
                putString("tabId", tabId)
                putString("cateLevel", cateLevel)
                putBoolean("cateHasHeader", hasHeader)
            }
            return MainCatePrimaryFragment().apply { arguments = args }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
