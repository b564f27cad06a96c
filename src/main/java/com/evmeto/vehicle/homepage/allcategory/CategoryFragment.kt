/*
 * Shows all live categories as a six-column grid in a list fragment with pull-to-refresh and
 * load-more turned off. Loading starts in onLoadData, which asks LiveCategoryPresenter for data.
 * The presenter answers with showCategories when it has usable groups and with setupScrollListener
 * otherwise. showCategories flattens the tree into a title row, up to twelve cards and an optional
 * "more" card per group, and the span lookup, spacing and click listener all act on those entries.
 */
package com.evmeto.vehicle.homepage.allcategory

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter as BaseRecyclerAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evmeto.httpservice.model.LiveCate1Bean
import com.evmeto.httpservice.model.LiveCate2Bean
import com.evmeto.vehicle.application.BaseRefreshListFragment
import com.evmeto.vehicle.application.util.dpToPx
import com.evmeto.vehicle.application.util.isNetworkAvailable
import com.evmeto.vehicle.application.util.showCustomErrorView
import com.evmeto.vehicle.category.CateResultActivity
import com.evmeto.vehicle.category.CategoryAllActivity

/**
 * 分类页面
 */
class CategoryFragment : BaseRefreshListFragment<LiveCategoryPresenter>() {

    companion object {
        fun newInstance(): CategoryFragment {
            val args = Bundle()

            val fragment = CategoryFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var adapter: CategoryAdapter? = null

    override fun initListViews() {
        adapter = CategoryAdapter()
        // The listener reads entries from this adapter by position, so it must be the same adapter
        // that is set on the list.
        adapter!!.setOnItemClickListener(ItemClickListener(adapter!!, this))
        recyclerView.adapter = adapter
        recyclerView.setHasFixedSize(true)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setItemViewCacheSize(200)
        recyclerView.setRecycledViewPool(RecyclerView.RecycledViewPool())

        // The check stops a second call from stacking another spacing decoration onto the same
        // list.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(SpaceItemDecoration())
        }

        recyclerView.layoutManager = GridLayoutManager(context, 6)
        val manager = recyclerView.layoutManager as GridLayoutManager
        // Titles and the listed special types fill the whole row of 6 spans, and every other entry
        // takes 1 span, so cards sit six to a row.
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(i: Int): Int {
                val count = adapter?.getItemViewType(i)
                // 一级分类标题和这几种特殊类型占满整行
                return if (count == 1 || count == 546 || count == 1365 || count == 819) {
                    6
                } else {
                    1
                }
            }
        }

        adapter?.addFooterView(footerView)
    }

    override fun createListConfig(): BaseRefreshListFragment.ListConfig {
        val config = super.createListConfig()
        config.refreshEnabled = false
        config.loadMoreEnabled = false
        return config
    }

    override fun onLoadData(bundle: Bundle?) {
        // Without a network the request is skipped and the error view is shown at once.
        if (isNetworkAvailable(context)) {
            adapter?.showLoadingView(context)
            presenter.getAllLiveCateDetail()
        } else {
            adapter?.let {
                it.showCustomErrorView(context)
            }
        }
    }

    override fun createPresenter(): LiveCategoryPresenter {
        return LiveCategoryPresenter()
    }

    /**
     * isLoadMore is not used, so every call fetches the whole category set again.
     */
    override fun loadData(isLoadMore: Boolean) {
        presenter.getAllLiveCateDetail()
    }

    fun showCategories(categories: List<LiveCate1Bean>) {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh()
        }

        // Example: a group with 15 children yields its title, its first 11 cards and one "more"
        // card, so 12 cards fill two rows. A group with 12 children shows all 12 and no "more"
        // card.
        val datas = arrayListOf<MultiLiveCateBean<*>>()
        categories.forEach {
            val cate2List = it.cate2List
            val total = (cate2List?.size ?: 0)
            // A group with no children adds nothing, not even its title.
            if (total > 0) {
                datas += MultiLiveCateBean(it.cateName)

                if (total <= 12) {
                    it.cate2List
                            ?.map { bean -> MultiLiveCateBean(bean) }
                            ?.forEach { item -> datas += item }
                } else {
                    // Indices 0 to 10 leave the twelfth slot of the two rows free for the "more"
                    // card.
                    it.cate2List?.subList(0, 11)
                            ?.map { bean -> MultiLiveCateBean(bean) }
                            ?.forEach { item -> datas += item }
                    // The "more" entry wraps the whole first-level bean so that a click can open
                    // that group's full list.
                    datas += (MultiLiveCateBean(it) as MultiLiveCateBean<*>)
                }
            }
        }

        adapter?.setNewData(datas)
    }

    class ItemClickListener(private val adapter: CategoryAdapter,
                            private val fragment: CategoryFragment)
        : BaseRecyclerAdapter.OnItemClickListener {
        override fun onItemClick(itemAdapter: BaseRecyclerAdapter<Any, BaseViewHolder>?, view: View?, i: Int) {
            // Position i indexes the adapter's data directly, and title entries match neither
            // branch, so clicking them does nothing.
            val item = adapter.data[i] as MultiLiveCateBean<*>

            when (item.data) {
                is LiveCate2Bean -> {
                    CateResultActivity.start(fragment.context, item.data)
                }

                is LiveCate1Bean -> {
                    CategoryAllActivity.start(fragment.activity, item.data)
                }
            }

        }
    }

    //添加item之间的边距
    class SpaceItemDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val manager = parent.layoutManager as GridLayoutManager
            val index = parent.getChildAdapterPosition(view)
            // Asking the span lookup ties spacing to the same rule as layout: full-row entries get
            // only a 15dp top gap, while cards also get 15dp on the right.
            if (manager.spanSizeLookup.getSpanSize(index) == 6) {
                outRect.set(0, 15.dpToPx(), 0, 0)
            } else {
                outRect.set(0, 15.dpToPx(), 15.dpToPx(), 0)
            }
        }
    }

    /**
     * The presenter calls this on a failed or empty response; it stops any running refresh and
     * shows the error view in place of the grid.
     */
    fun setupScrollListener() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh()
        }
        adapter?.let {
            it.showCustomErrorView(context)
        }
    }
}
