/*
 * Shows the hot-search and history lists used while there is no suggestion to display. onLoadData
 * asks the presenter to show the history and to load hot searches. updateHistory, showHotSearch
 * and hideHotResults then set which sections are visible and what the two adapters hold. Both
 * lists use flexbox layouts, and tapping any item opens SearchResultActivity with that item. The
 * clear button hides the history section and wipes SearchHistoryHelper's memory and storage.
 */
package com.evmeto.vehicle.search

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.res.ViewIds
import app.ui.lazyfragment.BaseLazyFragment
import com.evmeto.vehicle.application.toast.ToastUtils
import com.evmeto.vehicle.application.select.ValueSelector
import com.evmeto.vehicle.search.result.SearchResultActivity
import com.evmeto.xl.hd.R
import com.google.android.flexbox.FlexboxLayoutManager

class SearchHotFragment : BaseLazyFragment<SearchHotPresenter>() {

    /**
     * Hot searches and history use separate adapters, but a tap on either one launches the same
     * result screen.
     */
    private var hotAdapter = HotSearchAdapter {
        SearchResultActivity.LAUNCHER.start(activity, it)
    }

    private val historyAdapter = SearchHistoryAdapter {
        SearchResultActivity.LAUNCHER.start(activity, it)
    }

    override fun createPresenter(): SearchHotPresenter {
        return SearchHotPresenter()
    }

    override fun onLoadData(savedInstanceState: Bundle?) {
        presenter.showHistory()
        presenter.loadHotSearch()
    }

    override fun onContentViewReady(contentView: View?) {
        super.onContentViewReady(contentView)

        // Setup history
        val rvHistory = view?.findViewById<RecyclerView>(ViewIds.rv_history)
        // The lookups use view?, so the setup is skipped quietly if the view is absent, while the
        // clear-button wiring below uses requireView and would throw.
        rvHistory?.let {
            it.setHasFixedSize(true)
            it.layoutManager = FlexboxLayoutManager(it.context)
            it.adapter = historyAdapter
        }

        // Setup hot
        val rvHot = view?.findViewById<RecyclerView>(ViewIds.rv_hot_search)
        rvHot?.let {
            it.layoutManager = FlexboxLayoutManager(it.context)
            it.setHasFixedSize(true)
            it.adapter = hotAdapter
        }

        // Setup clear
        requireView().findViewById<LinearLayout>(ViewIds.ll_clear_history).setOnClickListener {
            // Hides the history section right away instead of waiting for the next updateHistory
            // call, then clears the stored keywords and confirms with a toast.
            requireView().findViewById<RelativeLayout>(ViewIds.rl_history).visibility = View.GONE
            SearchHistoryHelper.clear()
            ToastUtils.showOnMainThread("清除成功")
        }
        requireView().findViewById<ImageView>(ViewIds.iv_history_clear).setImageResource(
            ValueSelector
                .select(R.drawable.history_clear_day, R.drawable.history_clear)
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_hot
    }

    /**
     * Reveals the title and list together before handing the adapter its items.
     */
    fun showHotSearch(items: List<String>) {
        requireView().findViewById<TextView>(ViewIds.tv_hot_title).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(ViewIds.rv_hot_search).visibility = View.VISIBLE
        // toList hands the adapter a new list, so later changes to the caller's list do not reach
        // it.
        hotAdapter.setHistory(items.toList())
    }

    fun updateHistory(items: List<String>?) {
        // A null or empty history hides the whole history section, including its clear button,
        // rather than showing an empty list.
        if (items.isNullOrEmpty()) {
            requireView().findViewById<RelativeLayout>(ViewIds.rl_history).visibility = View.GONE
        } else {
            requireView().findViewById<RelativeLayout>(ViewIds.rl_history).visibility = View.VISIBLE
            historyAdapter.setHistory(items.toList())
        }
    }

    fun hideHotResults(info: String) {
        // Hides the hot title and list together, so the section disappears as a whole.
        requireView().findViewById<TextView>(ViewIds.tv_hot_title).visibility = View.GONE
        requireView().findViewById<RecyclerView>(ViewIds.rv_hot_search).visibility = View.GONE
    }
}
