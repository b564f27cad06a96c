/*
 * Shows keyword suggestions inside SearchActivity. The activity calls showResult with the keyword
 * and its list, which fills a SearchHistoryAdapter, reveals the result container and hides the
 * info layout. onContentViewReady attaches the adapter to a flexbox RecyclerView, and tapping an
 * item opens SearchResultActivity for that item.
 */
package com.evmeto.vehicle.search

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.res.ViewIds
import app.ui.lazyfragment.BaseLazyFragment
import com.evmeto.vehicle.search.result.SearchResultActivity
import com.evmeto.xl.hd.R
import com.google.android.flexbox.FlexboxLayoutManager

class SearchGuessFragment : BaseLazyFragment<SearchGuessPresenter>() {

    private val adapter = SearchHistoryAdapter {
        SearchResultActivity.LAUNCHER.start(activity, it)
    }

    /**
     * requireView throws IllegalStateException if this runs before the fragment's view exists, so
     * it depends on the activity having added the fragment first.
     */
    fun showResult(keyword: String, resultData: List<String>) {
        // The keyword is passed in alongside the list so that the adapter receives the query the
        // suggestions belong to.
        adapter.setKeyword(keyword)
        adapter.setHistory(resultData)
        val layoutResultContainer = requireView().findViewById<LinearLayout>(ViewIds.ll_content)
        layoutResultContainer.visibility = View.VISIBLE
        val resultEmpty = requireView().findViewById<LinearLayout>(ViewIds.ll_info)
        resultEmpty.visibility = View.GONE
    }

    override fun createPresenter(): SearchGuessPresenter {
        return SearchGuessPresenter()
    }

    /**
     * Nothing is loaded here; all content arrives through showResult.
     */
    override fun onLoadData(savedInstanceState: Bundle?) {
    }

    override fun onContentViewReady(contentView: View?) {
        super.onContentViewReady(contentView)
        val rvHistory = view?.findViewById<RecyclerView>(ViewIds.rv_guess)
        rvHistory?.let {
            it.setHasFixedSize(true)
            it.layoutManager = FlexboxLayoutManager(it.context)
            it.adapter = adapter
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_search_guess
    }
}
