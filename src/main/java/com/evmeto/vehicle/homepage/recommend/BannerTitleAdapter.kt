/*
 * Renders each banner title row by setting its text and marking the TextView selected from the
 * bean's flag, so the layout can style the current slide.
 */
package com.evmeto.vehicle.homepage.recommend

import android.widget.TextView
import com.evmeto.xl.hd.R
import com.chad.library.adapter.base.BaseQuickAdapter as BaseListAdapter
import com.chad.library.adapter.base.BaseViewHolder as RecyclerViewHolder

class BannerTitleAdapter : BaseListAdapter<MainBannerTitleBean, RecyclerViewHolder>(R.layout.main_commend_title_item, null) {

    override fun convert(helper: RecyclerViewHolder?, item: MainBannerTitleBean?) {
        // Rows with a null holder or a null item are left unbound.
        if (helper == null) return
        if (item == null) return
        helper.setText(R.id.tv_banner_title, item.title)
        helper.getView<TextView>(R.id.tv_banner_title).isSelected = item.selected
    }
}
