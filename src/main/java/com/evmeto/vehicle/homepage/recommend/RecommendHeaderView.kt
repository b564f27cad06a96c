/*
 * Header of the recommend page, showing a banner, a watch-history entry and a row of fixed
 * category cards. cateItems is a fixed five-entry list. The adapter uses it as its data, and the
 * click listener maps the clicked position back to the same list to open CateResultActivity. The
 * binding is inflated into this layout at construction with its listeners wired. showBanner and
 * showHistory forward the presenter's data to the child views.
 */
package com.evmeto.vehicle.homepage.recommend

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.MainRecommendHeaderBinding as MainRecommendHeaderViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter as BaseItemAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.evmeto.httpservice.model.LiveBean
import com.evmeto.httpservice.model.SlideBean
import com.evmeto.vehicle.application.widget.SpacingItemDecoration
import com.evmeto.vehicle.application.select.selectByFlag
import com.evmeto.vehicle.application.util.dpToPx
import com.evmeto.vehicle.category.CateResultActivity
import com.evmeto.vehicle.usercenter.UserCenterActivity
import com.evmeto.xl.hd.R

class RecommendHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : ConstraintLayout(context, attrs) {

    /**
     * Declared before binding because Kotlin runs property initializers in order, and the adapter
     * built in binding's initializer needs this list. Its order is both the display order and the
     * click index.
     */
    private val cateItems = listOf(
            RecCategory(9, 181, "王者荣耀", R.drawable.main_card_wzry_day.selectByFlag(R.drawable.main_card_wzry), R.drawable.main_card_wzry_small),
            RecCategory(1, 270, "绝地求生", R.drawable.main_card_jdqs_day.selectByFlag(R.drawable.main_card_jdqs), R.drawable.main_card_jdqs_small),
            RecCategory(1, 1, "LOL", R.drawable.main_card_lol_day.selectByFlag(R.drawable.main_card_lol), R.drawable.main_card_lol_small),
            RecCategory(1, 3, "Dota2", R.drawable.main_card_dota2_day.selectByFlag(R.drawable.main_card_dota2), R.drawable.main_card_dota2_small),
            RecCategory(15, 19, "主机游戏", R.drawable.main_card_hostgame_day.selectByFlag(R.drawable.main_card_hostgame), R.drawable.main_card_hostgame_small)
    )
    private val binding: MainRecommendHeaderViewBinding = MainRecommendHeaderViewBinding.inflate(LayoutInflater.from(context), this).apply {
        secondCateList.run {
            adapter = CateAdapter(R.layout.secend_cate_item, cateItems, this@RecommendHeaderView, context).apply {
                // position indexes cateItems directly, which is valid because the adapter's data
                // is that same list.
                setOnItemClickListener { _, _, position ->
                    CateResultActivity.start(context, cateItems[position].toLiveCate2Bean())
                }
            }
            // Converts 15dp to pixels for the gap between cards.
            addItemDecoration(SpacingItemDecoration(itemSpacing = 15.dpToPx()))
        }
        historyEntryView.binding.historyButton.setOnClickListener {
            UserCenterActivity.start(context, 1)
        }
    }

    /**
     * A null list is passed through unchanged to setBannerData.
     */
    fun showBanner(list: List<SlideBean>?) = binding.recyclerBanner.setBannerData(list)

    fun showHistory(list: List<LiveBean>) = binding.historyEntryView.show(list)

    class CateAdapter(layoutResId: Int, data: List<RecCategory>, view: RecommendHeaderView, context: Context)
        : BaseItemAdapter<RecCategory, BaseViewHolder>(layoutResId, data) {

        // Only the large icon is bound. The name and small icon in RecCategory are not shown in
        // this cell.
        override fun convert(holder: BaseViewHolder?, item: RecCategory) {
            holder?.setImageResource(R.id.iv_second_card, item.iconBig)
        }

    }

}
