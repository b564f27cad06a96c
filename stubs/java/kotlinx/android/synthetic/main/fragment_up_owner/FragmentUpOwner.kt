/*
 * Each property looks its view up again on every read, whereas the plugin's synthetics cached the
 * views they found for each fragment.
 */
@file:Suppress("unused")

// Stand-in for the kotlin-android-extensions synthetics of layout fragment_up_owner (the plugin
// does not run in this build): one view lookup per id.
package kotlinx.android.synthetic.main.fragment_up_owner

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.evmeto.xl.hd.R
import kotlinx.android.synthetic.SyntheticViews

val Fragment.icon_add_text get() = SyntheticViews.find<TextView>(this, R.id.icon_add_text)
val Fragment.up_avatar get() = SyntheticViews.find<ImageView>(this, R.id.up_avatar)
val Fragment.up_name get() = SyntheticViews.find<TextView>(this, R.id.up_name)
val Fragment.up_play_count get() = SyntheticViews.find<TextView>(this, R.id.up_play_count)
val Fragment.up_follow_count get() = SyntheticViews.find<TextView>(this, R.id.up_follow_count)
val Fragment.navigationLayout get() = SyntheticViews.find<RecyclerView>(this, R.id.navigationLayout)
val Fragment.page_dock get() = SyntheticViews.find<ViewPager>(this, R.id.page_dock)
val Fragment.last_live_time get() = SyntheticViews.find<TextView>(this, R.id.last_live_time)
