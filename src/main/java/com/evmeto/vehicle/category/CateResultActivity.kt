/*
 * Shows one secondary category, read as a LiveCate2Bean from the "SecondaryCateInfo" extra. The
 * screen has the category's icon and name, and a ViewPager with two tabs: a CateLiveFragment and a
 * CateVideoFragment, both for cate2Id. The pager is linked to a SlidingTabLayout. If the extra is
 * missing or of another type, everything after setContentView is skipped and the layout stays
 * unfilled.
 */
package com.evmeto.vehicle.category

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.res.ViewIds
import com.bumptech.glide.Glide
import com.evmeto.httpservice.model.LiveCate2Bean
import com.evmeto.lib.DYFlycoTabLayout.SlidingTabLayout
import com.evmeto.vehicle.application.BaseActivity
import com.evmeto.vehicle.application.util.FragmentTabPagerAdapter
import com.evmeto.xl.hd.R

class CateResultActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cate_result)
        (intent?.getSerializableExtra("SecondaryCateInfo") as? LiveCate2Bean)?.let { cateData ->
            Glide.with(this).load(
                if (TextUtils.isEmpty(cateData.squareIconUrl))
                    cateData.resId
                else cateData.squareIconUrl
            ).placeholder(R.drawable.subarea_icon).into(findViewById<ImageView>(ViewIds.iv_cate_icon))
            findViewById<TextView>(ViewIds.tv_cate_name).text = cateData.cate2Name
            findViewById<ViewPager>(ViewIds.vp_cate).run {
                // Each pair gives a tab title and its fragment; both fragments receive the same
                // cate2Id.
                adapter = FragmentTabPagerAdapter(
                    this@CateResultActivity.supportFragmentManager,
                    listOf(
                        "直播" to CateLiveFragment.newInstance(cateData.cate2Id),
                        "视频" to CateVideoFragment.newInstance(cateData.cate2Id)
                    )
                )
            }
            // The tab layout is linked only after the pager has its adapter, so it can build its
            // tabs from the two pairs.
            findViewById<SlidingTabLayout>(ViewIds.slidingTabLayout).setViewPager(findViewById(ViewIds.vp_cate))
        }
    }

    companion object {
        /**
         * With a null context, the intent is built but nothing is started.
         */
        fun start(context: Context?, cateData: LiveCate2Bean) {
            val intent = Intent(context, CateResultActivity::class.java).apply {
                putExtra("SecondaryCateInfo", cateData)
            }
            context?.startActivity(intent)
        }
    }
}
