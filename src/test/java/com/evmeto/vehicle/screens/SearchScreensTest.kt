/*
 * Drives the search flow through the app's own activities. Each test opens a screen, waits with
 * start.waitFor for data that arrives asynchronously, then reads adapters, views, intents and
 * toasts. SearchHistoryHelper is static state shared by every test, so the tests that depend on it
 * clear it first. The result tests reach each tab's page through start.page before reading its
 * list. The class's Config fixes a landscape 960 by 540 dp screen for every test.
 */
package com.evmeto.vehicle.screens

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evmeto.httpservice.model.SearchAnchorDataModel
import com.evmeto.httpservice.model.SearchLiveDataModel
import com.evmeto.httpservice.model.SearchVideoDataModel
import com.evmeto.lib.libpullupanddown.DYRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.evmeto.vehicle.AppStart
import com.evmeto.vehicle.application.grid.item.CommonGridItem
import com.evmeto.vehicle.homepage.click
import com.evmeto.vehicle.homepage.home
import com.evmeto.vehicle.homepage.next
import com.evmeto.vehicle.homepage.page
import com.evmeto.vehicle.homepage.rows
import com.evmeto.vehicle.homepage.settle
import com.evmeto.vehicle.homepage.waitFor
import com.evmeto.vehicle.roomrtmp.RtmpPlayerActivity2
import com.evmeto.vehicle.search.HotSearchAdapter
import com.evmeto.vehicle.search.SearchActivity
import com.evmeto.vehicle.search.SearchHistoryAdapter
import com.evmeto.vehicle.search.SearchHistoryHelper
import com.evmeto.vehicle.search.result.SearchResultActivity
import com.evmeto.xl.hd.R
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The search screen and the search results, against the replacement server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class SearchScreensTest {

    /**
     * JUnit makes a new instance for each test, so this AppStart is never shared between tests,
     * though static app state still is.
     */
    private val start = AppStart()

    /**
     * Lazy, so only tests that open a screen from home bring the home screen up;
     * historyKeepsTheEightNewestFirst never touches it.
     */
    private val home by lazy { start.home() }

    /**
     * Runs after every test, whether it passed or failed.
     */
    @After
    fun tearDown() = settle()

    @Test
    fun searchShowsHotWordsGuessesAndOpensTheResults() {
        SearchHistoryHelper.clear()
        SearchActivity.start(home)
        val search = start.next<SearchActivity>()
        val hot = search.findViewById<RecyclerView>(R.id.rv_hot_search)
        // Hot words load asynchronously and the adapter's list may still be null, so the wait ends
        // on the first non-null list.
        assertTrue(start.waitFor { (hot.adapter as HotSearchAdapter).getHistory() != null })
        assertEquals(listOf("英雄", "吉他", "手机", "射击", "象棋", "徒步", "编程"), (hot.adapter as HotSearchAdapter).getHistory())

        // With the field empty, the search button toasts instead of opening results. The app's
        // toast has its own layout, so the text is read from toast_content.
        search.findViewById<TextView>(R.id.tv_search).performClick()
        assertTrue(start.waitFor { ShadowToast.getLatestToast() != null })
        assertEquals("请输入搜索关键字", ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_content).text)

        // Typing alone, without pressing search, fills the guess list, and every guess must
        // contain the typed word.
        search.findViewById<EditText>(R.id.tv_content).setText("吉他")
        val guesses = search.findViewById<RecyclerView>(R.id.rv_guess)
        assertTrue(start.waitFor { (guesses.adapter as SearchHistoryAdapter).getHistory()?.isNotEmpty() == true })
        assertTrue((guesses.adapter as SearchHistoryAdapter).getHistory()!!.all { it.contains("吉他") })
        // The guess list's fragment is the one whose view holds rv_guess, and its root must be
        // visible.
        assertEquals(View.VISIBLE, search.supportFragmentManager.fragments.first { it.view?.findViewById<View>(R.id.rv_guess) != null }.requireView().visibility)

        search.findViewById<TextView>(R.id.tv_search).performClick()
        // Search with a keyword opens the results and records the keyword. History was cleared at
        // the start of the test, so it is the only entry.
        val results = start.next<SearchResultActivity>()
        assertEquals("吉他", results.intent.getStringExtra("keyword"))
        assertEquals(listOf("吉他"), SearchHistoryHelper.getKeywords())
    }

    @Test
    fun historyKeepsTheEightNewestFirst() {
        // Worked case: k1..k9 leaves k9 newest down to k1. Re-adding k3 moves it to the front
        // instead of duplicating it. With only eight kept, the oldest, k1, drops out.
        SearchHistoryHelper.clear()
        (1..9).forEach { SearchHistoryHelper.addKeyword("k$it") }
        SearchHistoryHelper.addKeyword("k3")
        assertEquals(listOf("k3", "k9", "k8", "k7", "k6", "k5", "k4", "k2"), SearchHistoryHelper.getKeywords())
    }

    @Test
    fun resultTabsShowEachKindFromTheServer() {
        SearchResultActivity.start(home, "吉他")
        val results = start.next<SearchResultActivity>()
        val pager = results.findViewById<ViewPager>(R.id.fragmentViewPager)
        // The four tabs come in a fixed order, and the page indices 0 to 3 used below follow it.
        assertEquals(listOf("全部", "主播", "直播", "视频"), (0 until 4).map { pager.adapter!!.getPageTitle(it).toString() })

        // 全部: titled rows of anchors, lives and videos (no room or category matches); a list's "more" opens its tab
        val all = start.page(results, R.id.fragmentViewPager, 0).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(start.waitFor { (all.adapter?.itemCount ?: 0) > 0 })
        // There are six items, a title row and a list row for each of the three kinds. Position 3
        // is therefore the live list, itself a nested RecyclerView.
        assertEquals(6, all.adapter!!.itemCount)
        assertTrue(start.waitFor { all.findViewHolderForAdapterPosition(3) != null })
        val lives = all.findViewHolderForAdapterPosition(3)!!.itemView as RecyclerView
        assertTrue(start.waitFor { lives.findViewHolderForAdapterPosition(1) != null })
        (lives.findViewHolderForAdapterPosition(1)!!.itemView as android.view.ViewGroup).getChildAt(0).performClick()
        // Tab 2 is 直播, so the tap in the nested live list moved the pager to the live tab.
        assertEquals(2, pager.currentItem)

        val anchors = start.page(results, R.id.fragmentViewPager, 1).requireView().findViewById<RecyclerView>(R.id.gv_anchor_list)
        assertTrue(start.waitFor { anchors.rows().isNotEmpty() })
        assertEquals(listOf("吉他阿May"), anchors.rows().map { (it as SearchAnchorDataModel).nickname })
        // the status view gives way to the list once the anchors have come
        assertTrue(start.waitFor { (anchors.parent as View).findViewById<View>(R.id.statusView).visibility == View.GONE })
        // click returns the Intent the tap started. The anchor's room is 104, the same room the 直播
        // tab lists below.
        val room = start.click(anchors, 0)!!
        assertEquals(RtmpPlayerActivity2::class.java.name, room.component!!.className)
        assertEquals("104", room.getStringExtra("intent_key_rid"))

        val live = start.page(results, R.id.fragmentViewPager, 2).requireView().findViewById<RecyclerView>(R.id.rv_list)
        assertTrue(start.waitFor { live.rows().isNotEmpty() })
        // Live and video rows wrap their server models in CommonGridItem, so the model is read
        // from sourceData.
        assertEquals(listOf(104), live.rows().map { @Suppress("UNCHECKED_CAST") (it as CommonGridItem<SearchLiveDataModel>).sourceData!!.room_id })

        val video = start.page(results, R.id.fragmentViewPager, 3).requireView().findViewById<RecyclerView>(R.id.rv_list)
        assertTrue(start.waitFor { video.rows().isNotEmpty() })
        // Compared as a set: only which videos come back is checked, not their order.
        assertEquals(setOf("吉他弹唱晴天", "吉他入门第一课"),
            video.rows().map { @Suppress("UNCHECKED_CAST") (it as CommonGridItem<SearchVideoDataModel>).sourceData!!.title }.toSet())
    }

    @Test
    fun aSearchWithNoMatchKeepsTheEmptyPage() {
        // zzqq matches nothing, so every tab should settle on the empty status.
        SearchResultActivity.start(home, "zzqq")
        val results = start.next<SearchResultActivity>()
        for (tab in 0..3) { // 全部, 主播, 直播, 视频
            val page = start.page(results, R.id.fragmentViewPager, tab).requireView()
            fun message() = page.findViewById<TextView>(R.id.textViewMessage)
            // The message must be shown and carry status_empty. isShown also needs every ancestor
            // visible, so a hidden page fails it.
            assertTrue(start.waitFor { message()?.isShown == true && message().text.toString() == results.getString(R.string.status_empty) })
            // A condition that never holds just lets 300 ms pass. The next line then checks that
            // the empty page did not give way to a later state.
            start.waitFor(300) { false }
            assertTrue(message().isShown)
            if (tab >= 2) { // a pull on the live and video lists ends on the same page
                val refresh = page.findViewById<DYRefreshLayout>(R.id.drl_refresh)
                refresh.autoRefresh()
                // The test first waits for the refresh to start; otherwise the second wait could
                // pass before the refresh ever began. It then waits for the refresh to end with
                // the empty message still shown.
                assertTrue(start.waitFor { refresh.state != RefreshState.None })
                assertTrue(start.waitFor { refresh.state == RefreshState.None && message().isShown })
            }
        }
    }
}
