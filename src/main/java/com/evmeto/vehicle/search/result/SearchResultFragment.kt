/*
 * Shows the combined search results for the keyword read from SearchResultActivity.LAUNCHER in one
 * RecyclerView, switching between a status view and the list. When data loads, the presenter's
 * searchAll stream is bound to the fragment's lifecycle. SearchResultMapper then turns it into
 * typed rows, which are delivered on the main thread to SearchResultAdapter. An empty or failed
 * result hides the list and shows the matching status.
 */
package com.evmeto.vehicle.search.result

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.res.ViewIds
import app.ui.lazyfragment.BaseLazyFragment
import com.evmeto.httpservice.model.SearchAllModel
import com.evmeto.vehicle.application.widget.SpacingItemDecoration
import com.evmeto.vehicle.application.util.dpToPx
import com.evmeto.xl.hd.R
import com.kanak.DYStatusView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function

class SearchResultFragment : BaseLazyFragment<SearchAllPresenter>() {

    override fun getLayoutId(): Int = R.layout.fragment_search_mix_result
    /**
     * Created together with the fragment, so onLoadData fills the same adapter instance that
     * onContentViewReady attaches to the list.
     */
    private val adapter = SearchResultAdapter()

    override fun onContentViewReady(view: View) {
        super.onContentViewReady(view)
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
        // Every row gets 15 dp of bottom spacing, converted to pixels for the screen's density.
        requireView().findViewById<RecyclerView>(ViewIds.recyclerView)
            .addItemDecoration(SpacingItemDecoration(bottom = 15.dpToPx()))
    }

    @SuppressLint("CheckResult")
    override fun onLoadData(bundle: Bundle?) {
        // If the presenter is null, the safe calls turn the whole chain into a no-op, so nothing
        // is loaded or shown.
        presenter?.searchAll(SearchResultActivity.LAUNCHER.getKeyword())
            ?.compose(bindToLifecycle())?.map(SearchResultMapper)
            ?.compose(bindToLifecycle())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.doOnSubscribe {
                // The list is hidden while loading, so rows from an earlier load are not visible
                // behind the loading state.
                requireView().findViewById<DYStatusView>(ViewIds.statusView).showLoading()
                requireView().findViewById<RecyclerView>(ViewIds.recyclerView).isVisible = false
            }?.subscribe(
                {
                    // An empty list means the mapper found no room, category, anchors, lives or
                    // videos.
                    if (it.isNullOrEmpty()) {
                        requireView().findViewById<DYStatusView>(ViewIds.statusView).showEmpty()
                        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).isVisible = false
                    } else {
                        adapter.setItems(it)
                        requireView().findViewById<DYStatusView>(ViewIds.statusView).showContent()
                        requireView().findViewById<RecyclerView>(ViewIds.recyclerView).isVisible = true
                    }
                },
                {
                    requireView().findViewById<DYStatusView>(ViewIds.statusView).showError()
                    requireView().findViewById<RecyclerView>(ViewIds.recyclerView).isVisible = false
                }
            )
    }

    object SearchResultMapper
        : Function<SearchAllModel.DataEntity, List<Pair<Type, Any>>> {
        // Builds rows in a fixed order: room match, category, then anchors, lives and videos, with
        // a text header before each list. Only the first room match and the first category are
        // used. For example, data with one cate entry and two anchors, but no idmatch, live or
        // video, yields three rows: SPECIFIC_CATEGORY, a PLAIN_TEXT header and ANCHOR_LIST.
        override fun apply(data: SearchAllModel.DataEntity): List<Pair<Type, Any>> {
            val items = mutableListOf<Pair<Type, Any>>()
            data.idmatch?.getOrNull(0)?.let {
                // 特定房间
                items.add(Pair(Type.SPECIFIC_ROOM, it))
            }
            data.cate?.getOrNull(0)?.let {
                // 特定分类
                items.add(Pair(Type.SPECIFIC_CATEGORY, it))
            }
            // Null and empty lists are skipped, so a header never appears without its list.
            data.anchor?.takeIf { it.isNotEmpty() }?.let {
                items.add(Pair(Type.PLAIN_TEXT, "相关主播"))
                items.add(Pair(Type.ANCHOR_LIST, it))
            }
            data.live?.takeIf { it.isNotEmpty() }?.let {
                items.add(Pair(Type.PLAIN_TEXT, "相关直播"))
                items.add(Pair(Type.LIVE_LIST, it))
            }
            data.video?.takeIf { it.isNotEmpty() }?.let {
                items.add(Pair(Type.PLAIN_TEXT, "相关视频"))
                items.add(Pair(Type.VOD_LIST, it))
            }
            return items
        }
    }

    override fun createPresenter() = SearchAllPresenter()
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
