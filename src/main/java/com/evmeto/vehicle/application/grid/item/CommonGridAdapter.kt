/*
 * Binds CommonGridItem fields into the common_grid_item layout for a BaseQuickAdapter list, and
 * passes the clicked item's sourceData to a typed listener. Each Boolean flag in avatar, label0
 * and label1 decides whether that part is shown. Hidden parts are only set gone; their old content
 * is not cleared.
 */
package com.evmeto.vehicle.application.grid.item

import android.widget.ImageView
import com.evmeto.vehicle.application.k.setImageUrlAsCover as loadCover
import com.evmeto.vehicle.application.k.setImageURL as loadImageUrl
import com.evmeto.xl.hd.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CommonGridAdapter<T> : BaseQuickAdapter<CommonGridItem<T>, BaseViewHolder>(R.layout.common_grid_item, null) {

    override fun convert(holder: BaseViewHolder?, item: CommonGridItem<T>?) {
        if(holder == null) return
        if(item == null) return
        holder.getView<ImageView>(R.id.ri_live_cover).loadCover(item.coverSrc)
        // The converters in GridItemConverter all pass false here, so their items leave the avatar
        // gone.
        if(item.avatar.first) {
            holder.setGone(R.id.ri_avatar, true)
            holder.getView<ImageView>(R.id.ri_avatar).loadImageUrl(item.avatar.second)
        } else {
            holder.setGone(R.id.ri_avatar, false)
        }
        holder.setText(R.id.tv_live_title, item.mainTitle)
        holder.setText(R.id.tv_live_desc, item.subTitle)
        // The hot icon and its count share the label0 flag, so both show or both are gone.
        if(item.label0.first) {
            holder.setGone(R.id.iv_hot, true)
            holder.setImageResource(R.id.iv_hot, item.label0.second)
            holder.setGone(R.id.tv_hot_num, true)
            holder.setText(R.id.tv_hot_num, item.label0.third)
        } else {
            holder.setGone(R.id.iv_hot, false)
            holder.setGone(R.id.tv_hot_num, false)
        }
        if(item.label1.first) {
            holder.setGone(R.id.label_container, true)
            holder.setImageResource(R.id.iv_rewatch, item.label1.second)
            holder.setText(R.id.tv_label, item.label1.third)
        } else {
            holder.setGone(R.id.label_container, false)
        }
    }

    /**
     * Sets the adapter's single item-click listener, replacing any earlier one. A click on an item
     * whose sourceData is null is ignored. Returns the adapter so the call can be chained.
     */
    fun setItemClickListener(listener: (T) -> Unit): CommonGridAdapter<T> {
        super.setOnItemClickListener { _, _, i ->
            data[i]?.sourceData?.let { listener.invoke(it) }
        }
        return this
    }

}
