@file:Suppress("unused")

// Stand-in for the kotlin-android-extensions synthetics of layout fragment_refresh_list_base
// (the plugin does not run in this build): one view lookup per id.
package kotlinx.android.synthetic.main.fragment_refresh_list_base

import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.evmeto.xl.hd.R
import kotlinx.android.synthetic.SyntheticViews

val Fragment.iv_turn_top get() = SyntheticViews.find<ImageView>(this, R.id.iv_turn_top)
val Fragment.rv_list get() = SyntheticViews.find<RecyclerView>(this, R.id.rv_list)
