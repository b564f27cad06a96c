/*
 * Binds a flat list of category entries to three row kinds: a first-level title, a second-level
 * card and a trailing "more" card. Each entry's count, set by MultiLiveCateBean from the type of
 * its payload, picks both the registered layout and the branch in convert.
 */
package com.evmeto.vehicle.homepage.allcategory

import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter as BaseMultiItemAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evmeto.httpservice.model.LiveCate2Bean
import com.evmeto.vehicle.application.k.setImageURL as loadImageUrl
import com.evmeto.xl.hd.R

class CategoryAdapter : BaseMultiItemAdapter<MultiLiveCateBean<*>, BaseViewHolder>(null) {

    init {
        // header
        addItemType(1, R.layout.cate_header_item)
        // Types 2 and 3 share the card layout, so the "more" entry looks like a card and differs
        // only in its text and icon.
        addItemType(2, R.layout.cate_card_item)
        addItemType(3, R.layout.cate_card_item)
    }

    override fun convert(helper: BaseViewHolder?, item: MultiLiveCateBean<*>?) {
        helper ?: return
        item ?: return

        when (item.count) {
            1 -> {// 一级分类标题
                helper.setText(R.id.tv_total_cate_title, item.data as String)
            }
            2 -> {// 二级分类
                (item.data as? LiveCate2Bean)?.let {
                    helper.setText(R.id.tv_cate_title, it.cate2Name)

                    helper.getView<ImageView>(R.id.iv_cate_icon)
                            .loadImageUrl(it.squareIconUrl)
                }
            }
            3 -> {// 更多
                helper.setText(R.id.tv_cate_title, "发现更多")
                helper.setImageResource(R.id.iv_cate_icon, R.drawable.icon_category_more)
            }
        }
    }

}
