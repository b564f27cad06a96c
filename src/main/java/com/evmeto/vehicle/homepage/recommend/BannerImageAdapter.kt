/*
 * Binds each banner image URL to the ri_banner ImageView of one main_commend_item row through
 * ImageLoader.loadCover.
 */
package com.evmeto.vehicle.homepage.recommend

import android.widget.ImageView
import com.evmeto.vehicle.application.k.ImageLoader
import com.evmeto.xl.hd.R
import com.chad.library.adapter.base.BaseQuickAdapter as BaseListAdapter
import com.chad.library.adapter.base.BaseViewHolder as RecyclerViewHolder

class BannerImageAdapter : BaseListAdapter<String, RecyclerViewHolder>(R.layout.main_commend_item, null) {

    override fun convert(helper: RecyclerViewHolder?, item: String?) {
        // A null holder skips the row, but a null URL is still handed to loadCover.
        helper?.getView<ImageView>(R.id.ri_banner)?.let { image ->
            ImageLoader.loadCover(image, item)
        }
    }
}
