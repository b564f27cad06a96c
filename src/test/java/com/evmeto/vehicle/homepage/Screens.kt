package com.evmeto.vehicle.homepage

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.res.ViewIds
import com.chad.library.adapter.base.BaseQuickAdapter
import com.evmeto.vehicle.AppStart
import com.evmeto.vehicle.splashpage.privacy.PrivacyPolicyDialog
import com.evmeto.xl.hd.R
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Runs the main looper (its clock too, so posted delays pass) until [done] holds or [ms] of real
 * time have gone by; replies of the replacement server arrive in between.
 */
fun AppStart.waitFor(ms: Long = 8000, done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + ms
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (done()) return true
        if (System.currentTimeMillis() >= end) return false
        Thread.sleep(20)
    }
}

/** From the launcher: agrees to the privacy policy and waits for the home screen's tabs. */
fun AppStart.home(): MainActivity {
    launch()
    (ShadowDialog.getLatestDialog() as? PrivacyPolicyDialog)?.findViewById<View>(ViewIds.agreeButton)?.performClick()
    check(run(6000) { top() is MainActivity })
    val home = top() as MainActivity
    check(waitFor { home.pager().adapter != null })
    return home
}

fun Activity.pager(): ViewPager = findViewById(R.id.pageDock)

/** Selects a home tab and returns its fragment once its view is made. */
fun AppStart.tab(home: MainActivity, position: Int): Fragment {
    home.pager().currentItem = position
    val tabs = home.supportFragmentManager.findFragmentById(R.id.main_frame)!!.childFragmentManager
    val tag = "android:switcher:${R.id.pageDock}:$position"
    check(waitFor { tabs.findFragmentByTag(tag)?.view != null })
    return tabs.findFragmentByTag(tag)!!
}

/** The data rows of a list whose adapter is the quick adapter. */
fun RecyclerView.rows(): List<*> = (adapter as BaseQuickAdapter<*, *>).data

/** Clicks the row at [position] of a laid-out list; returns the intent of the screen it starts. */
fun AppStart.click(list: RecyclerView, position: Int): Intent? {
    check(waitFor { list.findViewHolderForAdapterPosition(position) != null })
    list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    shadowOf(Looper.getMainLooper()).idle()
    return shadowOf(app).nextStartedActivity
}

/** Opens a screen with [intent] (as the screen before it would) and waits for [done]. */
fun <A : FragmentActivity> AppStart.openAndWait(intent: Intent, done: (A) -> Boolean): A {
    @Suppress("UNCHECKED_CAST")
    val activity = open(intent) as A
    check(waitFor { done(activity) })
    return activity
}

/** Opens the screen the last action started and waits for [done]. */
fun <A : Activity> AppStart.next(done: (A) -> Boolean = { true }): A {
    @Suppress("UNCHECKED_CAST")
    val activity = open(shadowOf(app).nextStartedActivity!!) as A
    check(waitFor { done(activity) })
    return activity
}

/** The page fragment of a FragmentPagerAdapter pager, once its view is made. */
fun AppStart.page(activity: FragmentActivity, pagerId: Int, position: Int): Fragment {
    activity.findViewById<ViewPager>(pagerId).currentItem = position
    val tag = "android:switcher:$pagerId:$position"
    check(waitFor { activity.supportFragmentManager.findFragmentByTag(tag)?.view != null })
    return activity.supportFragmentManager.findFragmentByTag(tag)!!
}

/** Lets pending frames run, so no traversal is left waiting when the next test ends this one's screens. */
fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
