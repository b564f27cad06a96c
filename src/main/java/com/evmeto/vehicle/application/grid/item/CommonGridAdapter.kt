package com.evmeto.vehicle.application.grid.item

import android.widget.ImageView
import com.evmeto.vehicle.application.image.loadCover
import com.evmeto.vehicle.application.image.loadImageUrl
import com.evmeto.xl.hd.R
import d.d.b.c.a.a
import d.d.b.c.a.d_2

class CommonGridAdapter<T> : a<CommonGridItem<T>, d_2>(R.layout.common_grid_item, null) {

    /**
     * A null holder or item leaves the row untouched.
     */
    override fun a(holder: d_2?, item: CommonGridItem<T>?) {
        if(holder == null) return
        if(item == null) return
        holder.c<ImageView>(R.id.ri_live_cover).loadCover(item.coverSrc)
        // Both branches write the avatar view, so nothing from an earlier bind is left in place.
        // The same holds for the two labels below.
        if(item.avatar.first) {
            holder.b(R.id.ri_avatar, true)
            holder.c<ImageView>(R.id.ri_avatar).loadImageUrl(item.avatar.second)
        } else {
            holder.b(R.id.ri_avatar, false)
        }
        holder.a(R.id.tv_live_title, item.mainTitle)
        holder.a(R.id.tv_live_desc, item.subTitle)
        if(item.label0.first) {
            holder.b(R.id.iv_hot, true)
            // The icon is taken from label0.second on every bind, not fixed in the layout.
            holder.b(R.id.iv_hot, item.label0.second)
            holder.b(R.id.tv_hot_num, true)
            holder.a(R.id.tv_hot_num, item.label0.third)
        } else {
            holder.b(R.id.iv_hot, false)
            holder.b(R.id.tv_hot_num, false)
        }
        if(item.label1.first) {
            holder.b(R.id.label_container, true)
            holder.b(R.id.iv_rewatch, item.label1.second)
            holder.a(R.id.tv_label, item.label1.third)
        } else {
            holder.b(R.id.label_container, false)
        }
    }

    /**
     * This returns the adapter so the call can be chained. Rows whose sourceData is null never
     * reach the listener.
     */
    fun setItemClickListener(listener: (T) -> Unit): CommonGridAdapter<T> {
        super.a { _, _, i ->
            d()[i]?.sourceData?.let { listener.invoke(it) }
        }
        return this
    }

}
