/*
 * Maps each home tab descriptor to its page fragment. It reuses an instance while its weak
 * reference in the inherited cache still holds it, and otherwise builds a new one by tab type.
 */
package com.evmeto.vehicle.homepage

import androidx.fragment.app.Fragment
import com.evmeto.vehicle.application.FragmentCache
import com.evmeto.vehicle.application.log.LogUtil
import com.evmeto.vehicle.homepage.alllive.AllLiveNewFragment
import com.evmeto.vehicle.homepage.allcategory.CategoryFragment
import com.evmeto.vehicle.homepage.allvideo.MainVideoFragment
import com.evmeto.vehicle.homepage.myfollow.MyFollowFragment
import com.evmeto.vehicle.homepage.recommend.MainRecommendFragment
import com.evmeto.vehicle.homepage.singlecategory.MainCatePrimaryFragment
import java.lang.ref.WeakReference

class MainFragmentFactory : FragmentCache<HomeTabItem, Fragment>() {
    fun createFragment(tabItem: HomeTabItem): Fragment {
        LogUtil.logDebug("MainFragmentFactory", "mFragmentMap.size():" + cache.size)
        var mainFragment = cache[tabItem]?.get()
        // A missing entry and a collected reference both lead here; for example, once a page
        // fragment has been garbage collected, the next call builds and caches a fresh one.
        if (mainFragment == null) {
            // As an expression over the sealed HomeTabItem, this must be exhaustive, so a new
            // subtype fails to compile until it has a branch; the two category tabs differ only in
            // the string and flag passed.
            mainFragment = when (tabItem) {
                is AllLiveTab -> AllLiveNewFragment()
                is MineTab -> MyFollowFragment()
                is HotTab -> MainRecommendFragment()
                is CategoryTab -> CategoryFragment.newInstance()
                is VideoTab -> MainVideoFragment()
                is FirstLevelCateTab -> MainCatePrimaryFragment.newInstance(tabItem.getTitle(), tabItem.getSubtitle(), tabItem.getTag(), "2", false)
                is SecondLevelCateTab -> MainCatePrimaryFragment.newInstance(tabItem.getTitle(), tabItem.getSubtitle(), tabItem.getTag(), "1", true)
            }
            cache[tabItem] = WeakReference(mainFragment)
        }
        return mainFragment!!
    }
}
