@file:Suppress("unused")

// Stand-in for the kotlin-android-extensions synthetics of layout activity_search_result (the
// plugin does not run in this build): one view lookup per id.
package kotlinx.android.synthetic.main.activity_search_result

import android.app.Activity
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.evmeto.lib.DYFlycoTabLayout.SlidingTabLayout
import com.evmeto.xl.hd.R

val Activity.fragmentViewPager get() = findViewById<ViewPager>(R.id.fragmentViewPager)
val Activity.slidingTabLayout get() = findViewById<SlidingTabLayout>(R.id.slidingTabLayout)
val Activity.tv_search get() = findViewById<TextView>(R.id.tv_search)
