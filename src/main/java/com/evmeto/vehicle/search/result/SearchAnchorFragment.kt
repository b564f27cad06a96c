/*
 * Shows anchor search results in a seven-column grid, with a status view that switches between
 * loading, content, empty and error states. When onLoadData runs, it asks the presenter to search
 * with the keyword held by SearchResultActivity.LAUNCHER. setAnchors hands a result list to the
 * inner quick adapter, and the show methods switch the status view. For each cell the inner
 * adapter shortens long names and starts or stops the live animation. A click opens the player
 * with the room id and hn.
 */
package com.evmeto.vehicle.search.result

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder as QuickViewHolder
import app.res.ViewIds
import app.ui.lazyfragment.BaseLazyFragment
import com.evmeto.httpservice.model.SearchAnchorDataModel
import com.evmeto.vehicle.application.k.ImageLoader
import com.evmeto.vehicle.roomrtmp.RtmpPlayerActivity2
import com.evmeto.xl.hd.R
import com.kanak.DYStatusView
import com.makeramen.roundedimageview.RoundedImageView

class SearchAnchorFragment : BaseLazyFragment<SearchAnchorPresenter>() {

    /**
     * Created along with the fragment, so setAnchors always targets the same instance that
     * onContentViewReady attaches to the grid.
     */
    private val adapter = AnchorListAdapter()

    override fun onContentViewReady(contentView: View?) {
        super.onContentViewReady(contentView)
        contentView?.findViewById<RecyclerView?>(R.id.gv_anchor_list)?.apply {
            layoutManager = GridLayoutManager(hostActivity, 7)
            // Inside apply, a bare adapter would name the RecyclerView's own property, so the
            // label is needed to reach the fragment's field.
            adapter = this@SearchAnchorFragment.adapter
        }
    }

    /**
     * Each show method calls requireView, which throws IllegalStateException when the fragment has
     * no view. They must only run while the view exists.
     */
    fun showLoading() {
        requireView().findViewById<DYStatusView>(ViewIds.statusView).showLoading()
    }

    fun showContent() {
        requireView().findViewById<DYStatusView>(ViewIds.statusView).showContent()
    }

    fun showEmpty() {
        requireView().findViewById<DYStatusView>(ViewIds.statusView).showEmpty()
    }

    fun showError() {
        requireView().findViewById<DYStatusView>(ViewIds.statusView).showError()
    }

    override fun onLoadData(bundle: Bundle?) {
        getPresenter()?.search(SearchResultActivity.LAUNCHER.getKeyword())
    }

    override fun createPresenter() = SearchAnchorPresenter()

    override fun getLayoutId() = R.layout.fragment_search_anchor

    fun setAnchors(list: List<SearchAnchorDataModel>) {
        adapter.setData(list)
    }

    inner class AnchorListAdapter : BaseQuickAdapter<SearchAnchorDataModel, QuickViewHolder>(R.layout.item_search_result_anchor) {

        override fun convert(helper: QuickViewHolder, data: SearchAnchorDataModel) {
            val itemView = helper.itemView
            val nicknameView = itemView.findViewById<TextView?>(ViewIds.anchorName)
            // Prefers noRed and falls back to nickname when noRed is null or empty. The result is
            // then cut to seven characters plus an ellipsis. A ten-character name becomes its
            // first seven characters followed by "...", while a name of exactly seven characters
            // is left unchanged.
            val nickname = (if (data.noRed.isNullOrEmpty()) data.nickname else data.noRed).toString().let {
                if (it.length > 7) "${it.substring(0, 7)}..." else it
            }
            nicknameView?.text = nickname

            val headView = itemView.findViewById<RoundedImageView>(ViewIds.anchorHead)
            ImageLoader.loadImageUrlSized(
                headView, data.icon, R.drawable.place_holder_anchor_head
            )

            val liveView = itemView.findViewById<ImageView?>(ViewIds.liveIcon)
            // The view lookups and the drawable cast are nullable here. A layout without the live
            // icon, or one whose drawable is not an AnimationDrawable, is therefore skipped
            // instead of throwing.
            if (data.isLive == 1) {
                liveView?.visibility = View.VISIBLE
                (liveView?.drawable as? AnimationDrawable)?.start()
            } else {
                liveView?.visibility = View.GONE
                (liveView?.drawable as? AnimationDrawable)?.stop()
            }

            itemView.setOnClickListener {
                // Passes both room_id and hn to the player as strings.
                RtmpPlayerActivity2.start(hostActivity, data.room_id.toString(), data.hn.toString())
            }
        }

    }

}
