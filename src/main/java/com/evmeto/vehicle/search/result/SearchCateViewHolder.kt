/*
 * Binds one category search result. bind loads the picture and title and installs a click listener
 * holding the same model. Clicking turns the result into a LiveCate2Bean and opens
 * CateResultActivity for it.
 */
package com.evmeto.vehicle.search.result

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.evmeto.httpservice.model.LiveCate2Bean
import com.evmeto.httpservice.model.SearchCateDataModel
import com.evmeto.vehicle.application.k.ImageLoader
import com.evmeto.vehicle.category.CateResultActivity
import com.evmeto.xl.hd.R

/**
 * 搜索结果类型ViewHolder
 */
class SearchCateViewHolder(
    rootView: View
) : androidx.recyclerview.widget.RecyclerView.ViewHolder(rootView) {

    private val typeImage = itemView.findViewById<ImageView>(R.id.iv_type_pic)
    private val typeTitle = itemView.findViewById<TextView>(R.id.tv_type_title)

    fun bind(data: SearchCateDataModel) {
        // A fresh listener is set on every bind, so a recycled row opens the category it now shows
        // and not an earlier one.
        itemView.setOnClickListener(SearchCateClickListener(data))
        ImageLoader.loadImageUrlSized(typeImage, data.pic_name, R.drawable.bg_search_result_type)
        typeTitle.text = data.noRed
    }

    private class SearchCateClickListener(
        private val data: SearchCateDataModel
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            val cateModel = LiveCate2Bean().apply {
                // The result carries only one id, tag_id, so it fills both category levels of the
                // bean.
                cate1Id = "${data.tag_id}"
                cate2Id = "${data.tag_id}"
                cate2Name = "${data.noRed}"
            }

            val context = v.context
            CateResultActivity.start(context, cateModel)
        }
    }
}
