/*
 * Drives the launched app through its home screen against the replacement server, one test per tab
 * or behaviour. Each test calls home() to get past the privacy dialog to MainActivity and selects
 * a tab with tab(). It then polls with waitFor until that tab's list has rows, before it checks
 * the data or clicks a row and checks the intent that starts. The list and gridSources helpers
 * read a fragment's RecyclerView and unwrap its grid items to their source beans. Server data
 * changed by a test is put back before it ends.
 */
package com.evmeto.vehicle.homepage

import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evmeto.httpservice.model.HeaderCateModel
import com.evmeto.httpservice.model.LiveCate2Bean
import com.evmeto.httpservice.model.LiveBean
import com.evmeto.httpservice.model.RecommendCateDataModel
import com.evmeto.httpservice.model.RoomBean
import com.evmeto.httpservice.model.VideoBean
import com.evmeto.lib.libpullupanddown.DYRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import app.api.ApiConfig
import app.api.ApiServices
import com.evmeto.vehicle.AppStart
import com.evmeto.vehicle.application.session.AccountManager
import stubserver.loginByQr
import com.evmeto.vehicle.application.grid.item.CommonGridItem
import com.evmeto.vehicle.application.session.RegularCateManager
import com.evmeto.vehicle.category.CateResultActivity
import com.evmeto.vehicle.homepage.allcategory.MultiLiveCateBean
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The home screen and its tabs, started from the launcher against the replacement server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class HomeScreenTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own AppStart and no launch
     * state carries over.
     */
    private val start = AppStart()

    @After
    fun tearDown() = settle()

    /**
     * Defaults to the list id the home tabs use; the mine tab passes R.id.rv_row_list instead.
     * requireView throws before the view exists, so pass only a fragment returned by tab().
     */
    private fun list(fragment: androidx.fragment.app.Fragment, id: Int = R.id.rv_list): RecyclerView =
        fragment.requireView().findViewById(id)

    /**
     * Unchecked cast: every row must be a CommonGridItem, and T is not verified, so a wrong T
     * fails only where a bean field is read. sourceData may be null, hence List<T?>.
     */
    private fun <T> gridSources(list: RecyclerView): List<T?> =
        list.rows().map { @Suppress("UNCHECKED_CAST") (it as CommonGridItem<T>).sourceData }

    @Test
    fun tabsComeFromTheServerAndHotIsSelected() {
        val home = start.home()
        val pager = home.pager()
        // Position 2 is the hot tab in the title list below; polling is needed because the pager
        // moves there only after the tabs arrive from the server.
        assertTrue(start.waitFor { pager.currentItem == 2 })
        // adapter!! holds because home() already waited for the adapter.
        val titles = (0 until pager.adapter!!.count).map { pager.adapter!!.getPageTitle(it).toString() }
        // fixed tabs, the hottest second-level category (nothing watched yet), the first-level ones, videos
        assertEquals(listOf("分类", "我的", "热门", "全部直播", "音乐现场", "游戏", "娱乐", "科技", "视频"), titles)

        // After moving to tab 0, a new MainActivity intent delivered to the last controller must
        // put the pager back on tab 2, checked at once.
        pager.currentItem = 0
        start.controllers.last().newIntent(Intent(start.app, MainActivity::class.java))
        assertEquals(2, pager.currentItem)
    }

    @Test
    @Config(qualifiers = "+television")
    fun onATvBackTwiceWithinTwoSecondsLeavesAndOnlyTheListsOfTheReopenedAppRefresh() {
        val home = start.home()
        start.tab(home, 3)
        // The first Back only shows the toast and keeps the activity; the second, within two
        // seconds, finishes it.
        home.onBackPressed()
        assertEquals("再次点击退出程序哟 ~", ShadowToast.getTextOfLatestToast())
        assertFalse(home.isFinishing)
        home.onBackPressed()
        assertTrue(home.isFinishing)
        assertTrue(start.run(2000) { home.isDestroyed })

        // opened again, the network drops and comes back: the list on screen refreshes, the old one is gone
        val again = start.home()
        // Tab 3 of the reopened activity, so grid belongs to the new fragment and not the
        // destroyed one.
        val grid = list(start.tab(again, 3))
        assertTrue(start.waitFor { grid.rows().isNotEmpty() })
        // Kept for an identity check: new rows with equal data would pass equals, but not !==.
        val shown = grid.rows()[0]
        val cm = shadowOf(start.app.getSystemService(ConnectivityManager::class.java))
        // Saved before clearing so the same network can be restored afterwards.
        val network = start.app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        cm.setActiveNetworkInfo(null)
        start.app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // A predicate that never holds, so the looper runs for 200 ms and handles the drop before
        // the network returns.
        start.waitFor(200) { false }
        cm.setActiveNetworkInfo(network)
        start.app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        assertTrue(start.waitFor { grid.rows().isNotEmpty() && grid.rows()[0] !== shown })
    }

    @Test
    fun hotTabShowsBannerCardsAndRoomRows() {
        val home = start.home()
        val hot = start.tab(home, 2)
        val rows = list(hot)
        assertTrue(start.waitFor { rows.rows().isNotEmpty() })
        // Every hot-tab row must be a ListEntity; any other row type fails this cast.
        val names = rows.rows().map { (it as com.evmeto.httpservice.model.RecommendCateDataModel.DataEntity.ListEntity).cate2_name }
        assertEquals("热门直播", names[0])
        // names.toString() is the failure message, so a failing run prints the actual list.
        assertTrue(names.toString(), names.containsAll(listOf("英雄对战", "音乐现场", "编程教学")))

        // no paging on this tab: the end of the list loads nothing more
        assertFalse(hot.requireView().findViewById<DYRefreshLayout>(R.id.drl_refresh).isLoadMoreEnable)

        // Child 0 is the header holding the banner and second-level card lists; it exists only
        // once the list is laid out.
        val header = rows.getChildAt(0)
        assertEquals(3, header.findViewById<RecyclerView>(R.id.rv_banner).rows().size)
        assertEquals(5, header.findViewById<RecyclerView>(R.id.rv_second_cate).rows().size)
        // click waits for the card's view holder and returns the started intent; !! fails if the
        // tap starts nothing.
        val card = start.click(header.findViewById(R.id.rv_second_cate), 0)!!
        assertEquals(CateResultActivity::class.java.name, card.component!!.className)
        assertEquals("181", (card.getSerializableExtra("SecondaryCateInfo") as LiveCate2Bean).cate2Id)

        // the hottest live room heads the hot row and opens the live room
        assertTrue(start.waitFor { rows.findViewHolderForAdapterPosition(1) != null })
        // Adapter position 1 is the hot row, which holds its rooms in a nested list.
        val hotRow = rows.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<RecyclerView>(R.id.rv_follow_list)
        assertEquals("104", gridSources<RoomBean>(hotRow)[0]!!.roomId)
        val room = start.click(hotRow, 0)!!
        assertEquals(RtmpPlayerActivity2::class.java.name, room.component!!.className)
        assertEquals("104", room.getStringExtra("intent_key_rid"))
    }

    @Test
    fun aFailedRequestLeavesTheRestOfThePageAndEndsItsRefresh() {
        // The stub server's shared data; removing an entry makes its requests fail until it is
        // added back.
        val data = stubserver.ApiServer.data()
        // remove returns the removed value, kept so it can be put back.
        val videos = data.remove("videos")
        val rooms = data.get("rooms")
        // try/finally restores both entries even if an assertion fails, since the server data
        // outlives this test.
        try {
            // the banner fails: the hot tab still shows its rows, the banner stays empty
            val home = start.home()
            val rows = list(start.tab(home, 2))
            assertTrue(start.waitFor { rows.rows().isNotEmpty() })
            assertEquals("热门直播", (rows.rows()[0] as RecommendCateDataModel.DataEntity.ListEntity).cate2_name)
            assertEquals(0, rows.getChildAt(0).findViewById<RecyclerView>(R.id.rv_banner).rows().size)
            // Put back before the loop so that only the room lists fail below.
            data.add("videos", videos)

            // the room lists fail on a pull: all live and a category still end their refresh
            for (tab in listOf(3, 5)) {
                // Tab 3 is all live and tab 5 a category, by the title order of the first test.
                val page = start.tab(home, tab)
                assertTrue(start.waitFor { list(page).rows().isNotEmpty() })
                val refresh = page.requireView().findViewById<DYRefreshLayout>(R.id.drl_refresh)
                // Removed only after the first load has filled the list, so only the pulled
                // refresh fails.
                data.remove("rooms")
                refresh.autoRefresh()
                // Waits for the refresh to start first; otherwise the next check could pass before
                // the refresh began.
                assertTrue(start.waitFor { refresh.state != RefreshState.None })
                assertTrue("tab $tab", start.waitFor { refresh.state == RefreshState.None })
                // Restored for each tab so the next tab's first load succeeds.
                data.add("rooms", rooms)
            }
        } finally {
            data.add("videos", videos)
            data.add("rooms", rooms)
        }
    }

    @Test
    fun allLiveTabPagesTheLiveRoomsAndOpensOne() {
        val home = start.home()
        val all = start.tab(home, 3)
        val grid = list(all)
        assertTrue(start.waitFor { grid.rows().isNotEmpty() })
        val rooms = gridSources<LiveBean>(grid)
        assertEquals(listOf("104", "101", "102", "106", "105", "107"), rooms.map { it!!.room_id })
        val intent = start.click(grid, 0)!!
        assertEquals(RtmpPlayerActivity2::class.java.name, intent.component!!.className)
        assertEquals("104", intent.getStringExtra("intent_key_rid"))

        // the next page is empty: loading more ends and the list stays as it was
        val refresh = all.requireView().findViewById<DYRefreshLayout>(R.id.drl_refresh)
        assertTrue(refresh.isLoadMoreEnable)
        (all as com.evmeto.vehicle.application.BaseRefreshListFragment<*>).loadData(true)
        // The empty page turns load-more off, and that change is what is awaited.
        assertTrue(start.waitFor { !refresh.isLoadMoreEnable })
        assertEquals(6, grid.rows().size)
        assertEquals(View.GONE, all.footerView.visibility)
    }

    @Test
    fun categoryTabShowsItsSecondLevelCategoriesAndRooms() {
        val home = start.home()
        // Tab 5 is the 游戏 category in the title order checked by the first test.
        val game = start.tab(home, 5)
        val grid = list(game)
        assertTrue(start.waitFor { grid.rows().isNotEmpty() })
        assertEquals(listOf("101", "102"), gridSources<RoomBean>(grid).map { it!!.roomId })
        val header = game.requireView().findViewById<RecyclerView>(R.id.rv_cate_header)
        assertEquals(listOf("英雄对战", "射击竞技", "棋牌休闲"),
            header.rows().map { (it as com.evmeto.httpservice.model.TabCate2Bean).cate2Name })
        // Position 1 of the header is 射击竞技, whose bean must carry cate2Id 12.
        val cate = start.click(header, 1)!!
        assertEquals("12", (cate.getSerializableExtra("SecondaryCateInfo") as LiveCate2Bean).cate2Id)
    }

    @Test
    fun videoTabShowsRecommendedVideosAndOpensOne() {
        val home = start.home()
        // Tab 8 is the last one, 视频.
        val videos = start.tab(home, 8)
        val grid = list(videos)
        assertTrue(start.waitFor { grid.rows().isNotEmpty() })
        val first = gridSources<VideoBean>(grid)[0]!!
        val intent = start.click(grid, 0)!!
        assertEquals(VodPlayerActivity2::class.java.name, intent.component!!.className)
        // The intent carries hashId as a string extra, so it is compared through toString.
        assertEquals(first.hashId.toString(), intent.getStringExtra("INTENT_KEY_VID"))
    }

    @Test
    fun categoryTreeTabOpensACategory() {
        val home = start.home()
        val tree = start.tab(home, 0)
        val grid = list(tree)
        assertTrue(start.waitFor { grid.rows().isNotEmpty() })
        // The rows mix first-level entries with LiveCate2Bean items; other data is compared
        // through its toString.
        val items = grid.rows().map { (it as MultiLiveCateBean<*>).data.let { d -> if (d is LiveCate2Bean) d.cate2Name else d.toString() } }
        assertEquals(listOf("游戏", "英雄对战", "射击竞技", "棋牌休闲", "娱乐", "音乐现场", "户外旅行", "科技", "数码评测", "编程教学"), items)
        // Position 5 of the flattened list is 音乐现场, a second-level item under 娱乐.
        val intent = start.click(grid, 5)!!
        assertEquals(CateResultActivity::class.java.name, intent.component!!.className)
        assertEquals("音乐现场", (intent.getSerializableExtra("SecondaryCateInfo") as LiveCate2Bean).cate2Name)
    }

    @Test
    fun mineTabShowsTheLoginViewsWhenLoggedOut() {
        val home = start.home()
        val mine = start.tab(home, 1)
        assertTrue(start.waitFor { mine.requireView().findViewById<View>(R.id.login_mask).visibility == View.VISIBLE })
        // The refresh layout with the user's rows stays hidden while logged out.
        assertEquals(View.GONE, mine.requireView().findViewById<View>(R.id.dy_refresh_layout).visibility)
    }

    @Test
    fun mineTabShowsWatchedCategoriesAndFollowedRoomsWhenLoggedIn() {
        // Recorded before the home screen starts, so category 31 counts as watched when the mine
        // tab loads.
        RegularCateManager.recordWatch("31")
        val home = start.home()
        // Both callbacks are empty, so the login is awaited by polling isLoggedIn.
        AccountManager.fetchUserInfo(loginByQr("2001")).subscribe({}, {})
        assertTrue(start.waitFor { AccountManager.isLoggedIn() })
        // Follows room 107 through the API with the new token and blocks for the reply, so the
        // followed list holds exactly that room.
        ApiServices.getDefaultApi().postForm("${ApiConfig.apiTvHost}/livenc/user/followAddRemind",
            mapOf("token" to AccountManager.getAuthToken(), "rid" to "107")).blockingFirst()
        val mine = start.tab(home, 1)
        val rows = list(mine, R.id.rv_row_list)
        assertTrue(start.waitFor { rows.adapter!!.itemCount == 4 })
        assertEquals(View.GONE, mine.requireView().findViewById<View>(R.id.login_mask).visibility)
        assertTrue(start.waitFor { rows.findViewHolderForAdapterPosition(3) != null })
        // Row 3 is itself a RecyclerView of followed rooms, and row 1 below is the watched
        // categories.
        val rooms = rows.findViewHolderForAdapterPosition(3)!!.itemView as RecyclerView
        assertEquals(listOf("107"), gridSources<LiveBean>(rooms).map { it!!.room_id })
        val cates = rows.findViewHolderForAdapterPosition(1)!!.itemView as RecyclerView
        val cate = start.click(cates, 0)!!
        assertEquals("31", (cate.getSerializableExtra("SecondaryCateInfo") as LiveCate2Bean).cate2Id)
    }

    @Test
    fun hotCategoriesAreThoseWatchedElseTheFirst() {
        fun cate(id: Int) = HeaderCateModel.DataEntity().apply { cate_id = id }
        val remote = listOf(cate(21), cate(11), cate(12))
        val merge = HomeTabLoader.LocalRemoteCateMerger
        // Watched ids 12 and 11 come back in the remote order 11, 12, not in the local order.
        assertEquals(listOf(11, 12), merge.apply(listOf(RegularCateManager.RegularCateModel("12", 3), RegularCateManager.RegularCateModel("11", 1)), remote).map { it.cate_id })
        // No watched id matches, so the result falls back to the first remote category, 21.
        assertEquals(listOf(21), merge.apply(listOf(RegularCateManager.RegularCateModel("99", 1)), remote).map { it.cate_id })
        // With no remote categories the result is empty, even when something was watched.
        assertTrue(merge.apply(listOf(RegularCateManager.RegularCateModel("11", 1)), emptyList()).isEmpty())
    }
}
