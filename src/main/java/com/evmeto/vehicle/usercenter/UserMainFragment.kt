/*
 * Hosts the user-center tabs: a ViewPager with two child fragments keyed by tab title, linked to a
 * SlidingTabLayout. The starting tab comes from the "position" argument that create writes and
 * defaults to 0. mapOf keeps insertion order, so the order of the map's entries sets the tab
 * order. isFirstTabAtTop relies on this and treats the first entry as the UserCenterFragment.
 */
package com.evmeto.vehicle.usercenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.evmeto.lib.DYFlycoTabLayout.SlidingTabLayout
import com.evmeto.vehicle.application.util.FragmentTabPagerAdapter
import com.evmeto.vehicle.usercenter.history.WatchHistoryFragment
import com.evmeto.vehicle.usercenter.login.util.AgreementHelper
import com.evmeto.xl.hd.R

class UserMainFragment : Fragment() {

    /**
     * Built lazily once per fragment instance, so the same child fragments are reused when the
     * view is recreated.
     */
    private val fragments: Map<String, Fragment> by lazy {
        mapOf(
            "个人中心" to UserCenterFragment(),
            "观看历史" to WatchHistoryFragment()
        )
    }

    /**
     * 当前页卡不是第一页时返回false，否则交由"个人中心"页处理并返回其结果
     */
    fun isFirstTabAtTop(): Boolean {
        val viewPager = requireView().findViewById(R.id.vp_user_center) as ViewPager
        // Example: while the history tab (index 1) is selected, this returns false without asking
        // the first page.
        if (viewPager.currentItem != 0) return false
        val firstFrag = fragments.values.first() as UserCenterFragment
        return firstFrag.hideKefuIfVisible()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_user_main, container, false).apply {
            // A click on the root view refreshes the verification code; the as? cast makes it a
            // no-op if that entry is not a UserCenterFragment.
            setOnClickListener {
                (fragments["个人中心"] as? UserCenterFragment)?.refreshVerificationCode()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val mViewPager = requireView().findViewById(R.id.vp_user_center) as ViewPager
        mViewPager.adapter = FragmentTabPagerAdapter(childFragmentManager, fragments)

        // create(1) opens on the history tab; without arguments the pager starts at index 0.
        requireView().findViewById<SlidingTabLayout>(R.id.slidingTabLayout).apply {
            setViewPager(requireView().findViewById(R.id.vp_user_center) as ViewPager)
            // 设置初始页卡
            (requireView().findViewById(R.id.vp_user_center) as ViewPager).currentItem =
                arguments?.getInt("position") ?: 0
        }

        requireView().findViewById<ViewPager>(R.id.vp_user_center).addOnPageChangeListener(object :
            ViewPager.SimpleOnPageChangeListener() {
            // Each page switch runs the agreement check again against the host activity.
            override fun onPageSelected(position: Int) {
                //检查用户协议相关
                AgreementHelper.showAgreementInfo(activity)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        val factory get() = this

        /**
         * The index is stored under "position" and read back in onViewCreated to choose the
         * initial tab.
         */
        fun create(requiredFragmentIndex: Int): UserMainFragment =
            UserMainFragment().apply {
                arguments = Bundle().apply {
                    putInt("position", requiredFragmentIndex)
                }
            }
    }
}
