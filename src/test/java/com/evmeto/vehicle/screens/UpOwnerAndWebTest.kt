/*
 * Checks the up-owner screen and the H5 web screen by opening them from home. It reads their views
 * and pager pages, and for the web view the Robolectric shadow's record of loaded URLs, JavaScript
 * interfaces and evaluated scripts. Login state lives in AccountManager across tests, so the
 * follow test logs in first and the web test logs out first. The follow button's text is the
 * visible state of following, and an unfollow goes through a confirm dialog.
 */
package com.evmeto.vehicle.screens

import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evmeto.httpservice.model.AuthorShowListBean
import com.evmeto.httpservice.model.VodDetailBean
import android.view.View
import app.api.ApiConfig
import com.evmeto.vehicle.AppStart
import com.evmeto.vehicle.application.session.AccountManager
import org.robolectric.shadows.ShadowDialog
import stubserver.loginByQr
import com.evmeto.vehicle.application.grid.item.CommonGridItem
import com.evmeto.vehicle.h5.H5WebActivity
import com.evmeto.vehicle.h5.JsBridge
import com.evmeto.vehicle.homepage.MainActivity
import com.evmeto.vehicle.homepage.home
import com.evmeto.vehicle.homepage.next
import com.evmeto.vehicle.homepage.rows
import com.evmeto.vehicle.homepage.settle
import com.evmeto.vehicle.homepage.waitFor
import com.evmeto.vehicle.upowner.UpOwnerActivity
import com.evmeto.vehicle.upowner.UpOwnerVideoFragment
import com.evmeto.xl.hd.R
import androidx.viewpager.widget.ViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The up-owner page and the web page with its bridge.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class UpOwnerAndWebTest {

    private val start = AppStart()

    private val home by lazy { start.home() }

    @After
    fun tearDown() = settle()

    @Test
    fun upOwnerPageShowsTheAuthorHisVideosAndReplays() {
        UpOwnerActivity.start(home, "up1001")
        // The predicate makes the test wait until the author's name has arrived, so the header is
        // filled before it is read.
        val owner = start.next<UpOwnerActivity> { it.findViewById<TextView>(R.id.up_name)?.text?.isNotEmpty() == true }
        assertEquals("峡谷老张", owner.findViewById<TextView>(R.id.up_name).text)
        val tabs = owner.findViewById<RecyclerView>(R.id.navigationLayout)
        assertEquals(listOf("视频", "直播回看", "相关视频"), tabs.rows().map { (it as com.evmeto.vehicle.upowner.TabItem).title })

        val pager = owner.findViewById<ViewPager>(R.id.page_dock)
        val support = owner.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!
        // Selecting a position makes the pager create that page. FragmentPagerAdapter tags its
        // fragments android:switcher:<pager id>:<position>, and they live in the child fragment
        // manager of the fragment in fragmentContainer, so the tag is looked up there.
        fun list(position: Int): RecyclerView {
            pager.currentItem = position
            val tag = "android:switcher:${R.id.page_dock}:$position"
            assertTrue(start.waitFor { support.childFragmentManager.findFragmentByTag(tag)?.view != null })
            return support.childFragmentManager.findFragmentByTag(tag)!!.requireView().findViewById(R.id.rv_list)
        }
        val videos = list(0)
        assertTrue(start.waitFor { videos.rows().isNotEmpty() })
        // Checked as a set of hashIds, since the order is not asserted.
        assertEquals(setOf("vA1b2C3d", "vE4f5G6h"),
            videos.rows().map { @Suppress("UNCHECKED_CAST") (it as CommonGridItem<VodDetailBean>).sourceData!!.hashId }.toSet())
        val replays = list(1)
        assertTrue(start.waitFor { replays.rows().isNotEmpty() })
        // Replay rows are AnchorReplayBean items directly, not wrapped in CommonGridItem as the
        // video rows are.
        assertEquals("英雄对战周末直播", (replays.rows()[0] as AuthorShowListBean.AnchorReplayBean).title)

        // following needs a login: logged out, the button stays unfollowed
        owner.findViewById<TextView>(R.id.icon_add_text).performClick()
        // Lets 500 ms pass with no condition, so any asynchronous follow result has arrived before
        // the text is checked.
        start.waitFor(500) { false }
        assertEquals("关注", owner.findViewById<TextView>(R.id.icon_add_text).text)
    }

    @Test
    fun followNeedsALoginAndUnfollowAsksFirst() {
        // Logs in as uid 2002. The empty handlers drop both result and error; the wait below is
        // what shows the login held.
        AccountManager.fetchUserInfo(loginByQr("2002")).subscribe({}, {})
        assertTrue(start.waitFor { AccountManager.isLoggedIn() })
        UpOwnerActivity.start(home, "up1006")
        val owner = start.next<UpOwnerActivity> { it.findViewById<TextView>(R.id.up_name)?.text == "极客评测室" }
        val button = owner.findViewById<TextView>(R.id.icon_add_text)
        // The initial follow state arrives asynchronously, so the test waits for the text.
        assertTrue(start.waitFor { button.text == "关注" })
        button.performClick()
        assertTrue(start.waitFor { button.text == "已关注" })
        // Unfollowing does not act at once: the text stays until the dialog's tv_sure is tapped,
        // and only then does it go back.
        button.performClick()
        assertEquals("已关注", button.text)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        assertTrue(start.waitFor { button.text == "关注" })
    }

    @Test
    fun webPageLoadsTheUrlAndItsLogoutCallReturnsHome() {
        // Starts logged out whatever an earlier test left.
        AccountManager.logout()
        H5WebActivity.launch(home, "http://127.0.0.1/page.html")
        val web = start.next<H5WebActivity>()
        val view = web.findViewById<WebView>(R.id.webView)
        // The shadow records the URL passed to loadUrl.
        assertEquals("http://127.0.0.1/page.html", shadowOf(view).lastLoadedUrl)

        // The page's bridge object is registered under the name DYBridge. Calling
        // dispatchInvocation on it plays the page's call: module User, method logout, empty JSON
        // params, callback id cb7.
        val bridge = shadowOf(view).getJavascriptInterface("DYBridge") as JsBridge
        bridge.dispatchInvocation("User", "logout", "{}", "cb7")
        // The logout call starts MainActivity, read from the application's queue of started
        // activities.
        assertEquals(MainActivity::class.java.name, shadowOf(start.app).nextStartedActivity.component!!.className)
        // The callback id comes back quoted inside the script evaluated in the web view.
        assertTrue(start.waitFor { shadowOf(view).lastEvaluatedJavascript?.contains("'cb7'") == true })

        // the welcome page is the same screen on a signed URL of the API host
        H5WebActivity.launchWelcome(home, "115", false, null)
        val welcome = start.next<H5WebActivity>().findViewById<WebView>(R.id.webView)
        val url = shadowOf(welcome).lastLoadedUrl
        // The URL is also the assertion message, so a mismatch shows it.
        assertTrue(url, url.startsWith(ApiConfig.apiV2Host + "/H5nc/welcome/to?") && url.contains("id=115") && url.contains("auth="))
    }
}
