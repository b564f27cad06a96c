package com.evmeto.vehicle.application.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages a fixed set of fragments, using each map key as a page title and its value as the page,
 * both indexed by the map's iteration order. The list constructor goes through toMap, so a
 * repeated title keeps only its last fragment, and getItemId returns the position.
 */
class FragmentTabPagerAdapter(fragmentManager: FragmentManager, tabs: Map<String, Fragment>) : FragmentPagerAdapter(fragmentManager) {

    private val fragments = tabs

    constructor(fragmentManager: FragmentManager, tabs: List<Pair<String, Fragment>>) : this(fragmentManager, tabs.toMap())

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment {
        return fragments.values.toList()[position]
    }

    override fun getPageTitle(position: Int): CharSequence {
        return fragments.keys.toList()[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

}
