/*
 * Opens the category screens the way the screens before them open them: each activity's static
 * start method is called from the home activity. The grids are then read through the homepage test
 * helpers rows, click, page, waitFor and next. The tests run in a 960x540 dp landscape mdpi
 * configuration, and settle runs after each test.
 */
package com.evmeto.vehicle.screens

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.api.ApiServices
import com.evmeto.httpservice.model.LiveCate2Bean
import com.evmeto.httpservice.model.LiveRoomBean
import com.evmeto.httpservice.model.VideoBean
import com.evmeto.lib.libpullupanddown.DYRefreshLayout
import com.evmeto.vehicle.AppStart
import com.evmeto.vehicle.application.BaseRefreshListFragment
import com.evmeto.vehicle.application.grid.item.CommonGridItem
import com.evmeto.vehicle.category.CateResultActivity
import com.evmeto.vehicle.category.CategoryAllActivity
import com.evmeto.vehicle.homepage.allcategory.MultiLiveCateBean
import com.evmeto.vehicle.homepage.click
import com.evmeto.vehicle.homepage.home
import com.evmeto.vehicle.homepage.next
import com.evmeto.vehicle.homepage.page
import com.evmeto.vehicle.homepage.rows
import com.evmeto.vehicle.homepage.settle
import com.evmeto.vehicle.homepage.waitFor
import com.evmeto.vehicle.roomrtmp.RtmpPlayerActivity2
import com.evmeto.vehicle.roomvod.VodPlayerActivity2
import com.evmeto.xl.hd.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * All categories of a first-level category, and a category's result screen,
 * opened as the screens before them open them, against the replacement server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class CategoryScreensTest {

    private val start = AppStart()

    /**
     * Lazy, so the home screen opens only when a test first needs it.
     */
    private val home by lazy { start.home() }

    @After
    fun tearDown() = settle()

    /**
     * Each row is cast unchecked to CommonGridItem<T>. A wrong T only fails once its source data
     * is used.
     */
    private fun <T> sources(list: RecyclerView): List<T?> =
        list.rows().map { @Suppress("UNCHECKED_CAST") (it as CommonGridItem<T>).sourceData }

    private fun result(id: String, name: String): CateResultActivity {
        // Builds the second-level category from just an id and a name, and returns the activity
        // that start opened.
        CateResultActivity.start(home, LiveCate2Bean().apply { cate2Id = id; cate2Name = name })
        return start.next()
    }

    private fun list(activity: CateResultActivity, tab: Int): Pair<BaseRefreshListFragment<*>, RecyclerView> {
        // Takes the fragment on the given tab of the vp_cate pager, together with its rv_list
        // grid.
        val fragment = start.page(activity, R.id.vp_cate, tab) as BaseRefreshListFragment<*>
        return fragment to fragment.requireView().findViewById(R.id.rv_list)
    }

    @Test
    fun allCategoriesOfAFirstLevelCategoryOpenTheResult() {
        // The first first-level category comes from the start package, fetched from the server and
        // waited on with blockingFirst.
        val game = ApiServices.getStartPackageApi().fetchStartPackage().blockingFirst().cate1List!!.first()
        CategoryAllActivity.start(home, game)
        val all = start.next<CategoryAllActivity>()
        assertEquals("游戏", all.findViewById<TextView>(R.id.tv_catename).text)
        val cards = all.findViewById<RecyclerView>(R.id.rv_cate)
        assertEquals(listOf("英雄对战", "射击竞技", "棋牌休闲"), cards.rows().map { ((it as MultiLiveCateBean<*>).data as LiveCate2Bean).cate2Name })
        // Clicking index 2, the third card, must start the result screen with category id 13.
        val intent = start.click(cards, 2)!!
        assertEquals(CateResultActivity::class.java.name, intent.component!!.className)
        assertEquals("13", (intent.getSerializableExtra("SecondaryCateInfo") as LiveCate2Bean).cate2Id)
    }

    @Test
    fun categoryResultShowsItsLiveRoomsAndVideos() {
        val result = result("21", "音乐现场")
        assertEquals("音乐现场", result.findViewById<TextView>(R.id.tv_cate_name).text)
        val (_, lives) = list(result, 0)
        assertTrue(start.waitFor { lives.rows().isNotEmpty() })
        // The live tab of category 21 lists exactly room 104.
        assertEquals(listOf("104"), sources<LiveRoomBean>(lives).map { it!!.room_id })
        val room = start.click(lives, 0)!!
        assertEquals(RtmpPlayerActivity2::class.java.name, room.component!!.className)
        assertEquals("104", room.getStringExtra("intent_key_rid"))

        val (_, videos) = list(result, 1)
        assertTrue(start.waitFor { videos.rows().isNotEmpty() })
        val ids = sources<VideoBean>(videos).map { it!!.hashId }
        // Video order is not fixed, so the ids are compared as a set, and the click check uses
        // whichever id came first.
        assertEquals(setOf("vS4t5U6v", "vW7x8Y9z"), ids.toSet())
        val video = start.click(videos, 0)!!
        assertEquals(VodPlayerActivity2::class.java.name, video.component!!.className)
        assertEquals(ids[0], video.getStringExtra("INTENT_KEY_VID"))
    }

    @Test
    fun pagingEndsWithoutLosingTheShownItemsAndAnEmptyCategorySaysSo() {
        val result = result("21", "音乐现场")
        for (tab in 0..1) {
            val (fragment, grid) = list(result, tab)
            assertTrue(start.waitFor { grid.rows().isNotEmpty() })
            val shown = grid.rows().size
            val refresh = fragment.requireView().findViewById<DYRefreshLayout>(R.id.drl_refresh)
            // Calls loadData(true) and waits until the refresh layout turns load-more off. The
            // rows already shown must all remain.
            fragment.loadData(true)
            assertTrue(start.waitFor { !refresh.isLoadMoreEnable })
            assertEquals(shown, grid.rows().size)
        }

        val empty = result("13", "棋牌休闲")
        val (fragment, grid) = list(empty, 0)
        // A category with no rooms shows its message in the adapter's empty view, and load-more
        // stays off.
        assertTrue(start.waitFor { (grid.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).emptyView
            ?.findViewById<TextView>(R.id.textViewMessage)?.text == "暂时没有主播在线哦~" })
        assertFalse(fragment.requireView().findViewById<DYRefreshLayout>(R.id.drl_refresh).isLoadMoreEnable)
    }
}
