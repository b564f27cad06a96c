/*
 * Binds each recommended category row: its title and a four-column grid of at most four rooms,
 * where clicking a room opens the RTMP player with that room's roomId and hn.
 */
package com.evmeto.vehicle.homepage.recommend

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evmeto.httpservice.model.RecommendCateDataModel
import com.evmeto.httpservice.model.RoomBean
import com.evmeto.vehicle.application.grid.GridItemConverter
import com.evmeto.vehicle.application.grid.item.CommonGridAdapter
import com.evmeto.vehicle.application.widget.SpacingItemDecoration
import com.evmeto.vehicle.application.util.dpToPx
import com.evmeto.vehicle.roomrtmp.RtmpPlayerActivity2
import com.evmeto.xl.hd.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MainRecommendAdapter : BaseQuickAdapter<RecommendCateDataModel.DataEntity.ListEntity, BaseViewHolder>(
    R.layout.row_cate_item, null
) {

    private val maxSubItems = 4

    override fun convert(helper: BaseViewHolder?, item: RecommendCateDataModel.DataEntity.ListEntity?) {
        if (helper == null) return
        if (item == null) return
        helper.setText(R.id.tv_cate_title, item.cate2_name)
        val followList: RecyclerView = helper.getView(R.id.rv_follow_list) as RecyclerView
        followList.layoutManager = GridLayoutManager(mContext, maxSubItems)
        // A fresh grid adapter is created on each bind, so the click listener and items always
        // belong to the current item.
        val gridAdapter = CommonGridAdapter<RoomBean>()
        gridAdapter.setItemClickListener {
            RtmpPlayerActivity2.start(mContext, it.roomId, it.hn)
        }
        followList.adapter = gridAdapter
        // Rows are recycled, so the spacing decoration is added only once; adding it on every bind
        // would stack the spacing.
        if (followList.itemDecorationCount == 0) {
            followList.addItemDecoration(SpacingItemDecoration(horizontalSpacing = dpToPx(15)))
        }
        // Null rooms give an empty grid, and a list of six rooms is cut to its first four.
        val roomList = (item.rooms ?: emptyList()).run {
            if (this.size > maxSubItems) subList(0, maxSubItems) else this
        }
        val gridItems = roomList.map {
            GridItemConverter.convertRoomItem(it, !item.isKnownRegion)
        }
        gridAdapter.setItems(gridItems)
    }

}
