/*
 * Hosts the search results screen: a header line naming the keyword and a pager of four tabs for
 * all, anchor, live and video results. The keyword lives in the companion object. onCreate writes
 * it from the intent extra, and the live and video tabs read it through getKeyword, so it must be
 * set before they load.
 */
package com.evmeto.vehicle.search.result

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.fragment.app.Fragment
import app.theme.ThemeUtils
import com.evmeto.vehicle.application.BaseActivity
import com.evmeto.vehicle.application.util.FragmentTabPagerAdapter
import com.evmeto.vehicle.application.util.cutLengthWithDot
import com.evmeto.vehicle.search.SearchHistoryHelper
import com.evmeto.xl.hd.R
import kotlinx.android.synthetic.main.activity_search_result.*

class SearchResultActivity : BaseActivity() {

    private var allFragment = SearchResultFragment()
    private var liveFragment = SearchLiveFragment()
    private var anchorFragment = SearchAnchorFragment()
    private var videoFragment = SearchVideoFragment()
    private lateinit var mFragmentAdapter: FragmentTabPagerAdapter


    private fun setupViewPager() {
        mFragmentAdapter = FragmentTabPagerAdapter(
            fragmentManager = supportFragmentManager,
            tabs = mapOf<String, Fragment>(
                "全部" to allFragment,
                "主播" to anchorFragment,
                "直播" to liveFragment,
                "视频" to videoFragment,
            )
        )
        // A limit of 4 keeps all four tab fragments alive while switching tabs.
        fragmentViewPager.offscreenPageLimit = 4
        fragmentViewPager.adapter = mFragmentAdapter
        slidingTabLayout.setViewPager(fragmentViewPager)
    }

    override fun onCreate(inState: Bundle?) {
        super.onCreate(inState)
        setContentView(R.layout.activity_search_result)

        //获取关键词
        keyword = intent.getStringExtra("keyword") ?: ""
        val input = "全部“${keyword}”的搜索结果".cutLengthWithDot(24)
        //块染关键字
        val color = ThemeUtils.getThemeAttrData(this, R.attr.ft_maincolor)
        // The span runs from index 2 to length minus 5, which covers the quoted keyword. If the 24
        // limit leaves the text whole, keyword ab gives an 11-char title, and indices 2 to 6 hold
        // “ab” with both quote marks.
        tv_search.text = SpannableString(input)
            .also { it.setSpan(ForegroundColorSpan(color), 2, input.length - 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
        setupViewPager()
    }


    companion object LAUNCHER {
        private var keyword: String = ""

        fun getKeyword(): String {
            return keyword
        }

        /**
         * A null context returns before anything is saved; otherwise the keyword is added to
         * search history before the screen opens.
         */
        fun start(context: Context?, keyword: String) {
            context ?: return
            //记录搜索关键词
            SearchHistoryHelper.addKeyword(keyword)

            val intent = Intent(context, SearchResultActivity::class.java)
            intent.putExtra("keyword", keyword)
            context.startActivity(intent)
        }
    }
}
