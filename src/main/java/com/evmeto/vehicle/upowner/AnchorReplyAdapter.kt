/*
 * Binds each replay group row: an icon chosen through ValueSelector, the group's time text, and a
 * nested grid of its videos. Every bind builds a fresh CommonGridAdapter for the row's inner
 * RecyclerView, fills it with the group's allList mapped through ReplayVideoMapper, and opens
 * VodPlayerActivity2 with a video's hash_id when a grid item is clicked.
 */
package com.evmeto.vehicle.upowner

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evmeto.httpservice.model.AuthorShowListBean
import com.evmeto.vehicle.application.widget.SpacingItemDecoration
import com.evmeto.vehicle.application.grid.item.CommonGridAdapter
import com.evmeto.vehicle.application.select.ValueSelector
import com.evmeto.vehicle.application.util.dpToPx
import com.evmeto.vehicle.roomvod.VodPlayerActivity2
import com.evmeto.xl.hd.R

class AnchorReplyAdapter : BaseQuickAdapter<AuthorShowListBean.AnchorReplayBean, BaseViewHolder>(
    R.layout.row_anchor_replay_item,
    null
) {

    override fun convert(holder: BaseViewHolder?, bean: AuthorShowListBean.AnchorReplayBean?) {
        if (holder == null) return
        if (bean == null) return
        holder.setImageResource(
            R.id.iv_replay,
            ValueSelector.selectByFlag<Int>(R.drawable.replay_icon_day, R.drawable.replay_icon)
        )
        holder.setText(R.id.tv_last_time, bean.time)
        val contentView = holder.getView<RecyclerView>(R.id.rv_content)

        val subAnchorAdapter = CommonGridAdapter<AuthorShowListBean.ReplayVideoBean>()

        subAnchorAdapter.setItemClickListener { gridItem ->
            VodPlayerActivity2.start(mContext, gridItem.hash_id.toString())
        }
        contentView.adapter = subAnchorAdapter
        subAnchorAdapter.setNewData(bean.allList.map { ReplayVideoMapper.toAdapterItem(it) })
        // Rows are recycled, so the inner RecyclerView may already carry the spacing from an
        // earlier bind; adding it only when none exists keeps the 15dp gaps from stacking up.
        if (contentView.itemDecorationCount == 0) {
            contentView.addItemDecoration(
                SpacingItemDecoration(
                    dpToPx(15),
                    0,
                    0,
                    0,
                    dpToPx(15),
                    dpToPx(15)
                )

            )
        }
    }
}
