/*
 * Hosts the watch-history screen: a ViewPager with a live page and a video page, tab labels that
 * switch between them, and a clear control that wipes the history of the page on screen after
 * confirmation. The page-change listener keeps currentPage in step with the pager, and currentPage
 * decides which store is cleared. Clear-control visibility and tab highlighting are refreshed on
 * every page change from hasHistory or hasVideos.
 */
package com.evmeto.vehicle.usercenter.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.res.ViewIds
import app.ui.lazyfragment.BaseLazyFragmentCore
import com.evmeto.vehicle.application.widget.ConfirmDialog
import com.evmeto.vehicle.application.select.ValueSelector
import com.evmeto.xl.hd.R

class WatchHistoryFragment : BaseLazyFragmentCore(), View.OnClickListener {

    /**
     * Built once per fragment instance and handed out by the adapter. Index 0 must stay the live
     * page and index 1 the video page, because onClick, onPageSelected and the casts in the clear
     * handler all rely on those positions.
     */
    private val fragments by lazy {
        listOf(HistoryLiveFragment(), HistoryVideoFragment())
    }

    /**
     * Mirrors the pager's selected position: 0 means live and any other value means video. It
     * starts at 0 and changes only in onPageSelected.
     */
    private var currentPage = 0

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_live_tab -> {
                requireView().findViewById<ViewPager>(ViewIds.vpHistory).currentItem = 0
            }
            R.id.tv_video_tab -> {
                requireView().findViewById<ViewPager>(ViewIds.vpHistory).currentItem = 1
            }
            R.id.tv_clear,
            R.id.iv_clear -> {

                // The dialog's ensure lambda reads currentPage when it runs, so the store it
                // clears is the one shown at confirm time, not at click time.
                ConfirmDialog.Builder(
                    title = "清除历史",
                    content = "确定清空您的历史记录吗？",
                    ensureEvent = {
                        if (currentPage == 0) {
                            // Clears both the stored data and the list the page is showing, so the
                            // screen matches storage without a reload.
                            LiveHistory.instance.clearHistory()
                            (fragments[0] as HistoryLiveFragment).clearList()
                        } else {
                            VideoHistory.instance.clearVideos()
                            (fragments[1] as HistoryVideoFragment).clearList()
                        }
                    }
                ).createDialog(requireContext()).show()

            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(ViewIds.tvLiveTab).setOnClickListener(this)
        view.findViewById<TextView>(ViewIds.tvVideoTab).setOnClickListener(this)
        view.findViewById<TextView>(ViewIds.tvClear).setOnClickListener(this)
        view.findViewById<ImageView>(ViewIds.ivClear).setOnClickListener(this)

        val pager = view.findViewById<ViewPager>(ViewIds.vpHistory).apply {
            // The pages are nested inside this fragment, so they go through childFragmentManager.
            // getItem returns the prebuilt instances from fragments rather than new ones.
            adapter = object : FragmentPagerAdapter(childFragmentManager) {

                override fun getCount(): Int {
                    return fragments.size
                }

                override fun getItem(position: Int): Fragment {
                    return fragments[position]
                }
            }
        }
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // Position 0 checks live history and every other position checks videos; both
                // clear controls are hidden when that store is empty.
                val hasHistoryOrVideo = if (position == 0) LiveHistory.instance.hasHistory() else VideoHistory.instance.hasVideos()

                currentPage = position
                requireView().findViewById<ImageView>(ViewIds.ivClear).visibility =
                    if (hasHistoryOrVideo) View.VISIBLE else View.GONE
                requireView().findViewById<TextView>(ViewIds.tvClear).visibility =
                    if (hasHistoryOrVideo) View.VISIBLE else View.GONE
                requireView().findViewById<TextView>(ViewIds.tvLiveTab).isSelected = position == 0
                requireView().findViewById<TextView>(ViewIds.tvVideoTab).isSelected = position != 0
            }

            override fun onPageScrollStateChanged(position: Int) {}

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }
        })

        // Restores the remembered page. The lines that follow set the clear controls and tab
        // highlight from the live history only.
        pager.currentItem = currentPage
        val hasHistory = LiveHistory.instance.hasHistory()
        requireView().findViewById<ImageView>(ViewIds.ivClear).visibility =
            if (hasHistory) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(ViewIds.tvClear).visibility =
            if (hasHistory) View.VISIBLE else View.GONE
        // ValueSelector.selectByFlag then picks one of two clear icons for ivClear.
        requireView().findViewById<TextView>(ViewIds.tvLiveTab).isSelected = true
        (requireView().findViewById<ImageView>(ViewIds.ivClear)).setImageResource(
            ValueSelector.selectByFlag(
                R.drawable.history_clear_day,
                R.drawable.history_clear
            )
        )
    }
}
