/*
 * Home screen fragment that loads tab descriptors through HomeTabLoader off the main thread, then
 * builds a ViewPager and a SlidingTabLayout whose pages come from a MainFragmentFactory cache.
 * After loading, it listens on RxBus to rebuild the tabs on TabsRefreshEvent and to reload the
 * avatar on login or user-info events. All subscriptions share one CompositeDisposable that is
 * cleared with the view, while the factory is cleared only in onDestroy. Views are found through
 * requireView, so these methods need a live view.
 */
package com.evmeto.vehicle.homepage

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.base.AppContextHolder
import app.res.ViewIds
import app.lib.ui.common.event.RxBus
import app.lib.ui.common.event.TabsRefreshEvent
import app.lib.ui.common.event.UserInfoUpdateEvent
import app.lib.ui.common.event.UserLoginEvent
import app.ui.lazyfragment.BaseLazyFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.evmeto.lib.DYFlycoTabLayout.SlidingTabLayout
import com.evmeto.lib.DYFlycoTabLayout.listener.OnTabSelectListener
import com.evmeto.vehicle.application.BaseRefreshListFragment
import com.evmeto.vehicle.application.select.selectByFlag
import com.evmeto.vehicle.application.session.AccountManager
import com.evmeto.vehicle.application.util.httpsToHttp
import com.evmeto.vehicle.homepage.myfollow.MyFollowFragment
import com.evmeto.vehicle.search.SearchActivity
import com.evmeto.vehicle.usercenter.UserCenterActivity
import com.evmeto.vehicle.usercenter.login.util.AgreementHelper
import com.evmeto.xl.hd.R
import com.makeramen.roundedimageview.RoundedImageView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class MainFragment : BaseLazyFragment<HomeTabLoader>() {

    override fun isEventBusEnabled(): Boolean = true

    override fun getLayoutId(): Int = R.layout.fragment_main

    /**
     * clear() in onDestroyView disposes these subscriptions but leaves the container usable for a
     * recreated view.
     */
    private val disposables = CompositeDisposable()
    private val fragmentFactory = MainFragmentFactory()

    init {
        // Set in init so the flag is in place before any BaseLazyFragment lifecycle code runs.
        setLazyEnabled(false)
    }

    override fun createPresenter(): HomeTabLoader = HomeTabLoader()

    private fun loadAvatar() {
        // Glide is given the application context, so the request follows the application lifecycle
        // rather than this fragment's; the default avatar shows while loading and on failure.
        Glide.with(AppContextHolder.context).load(AccountManager.getAvatarUrl()?.httpsToHttp()).asBitmap().apply {
            placeholder(R.drawable.default_avatar)
            error(R.drawable.default_avatar)
            diskCacheStrategy(DiskCacheStrategy.RESULT)
            into(requireView().findViewById<RoundedImageView>(ViewIds.avatar))
        }
    }

    override fun onLoadData(bundle: Bundle?) {
        // Loading runs on the io scheduler and setupTabs on the main thread, with errors going to
        // HomeLoadErrorLogger; each call adds a new subscription and, on success, replaces the
        // pager adapter.
        disposables.add(presenter.loadTabs().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ tabs: List<HomeTabItem> ->
                    setupTabs(tabs)
                }, HomeLoadErrorLogger))

    }

    private fun setupTabs(tabs: List<HomeTabItem>) {
        val tabPager = requireView().findViewById<ViewPager>(ViewIds.pageDock)
        tabPager.setAdapter(object : androidx.fragment.app.FragmentPagerAdapter(childFragmentManager) {
            override fun getCount(): Int {
                return tabs.size
            }

            override fun getItem(position: Int): Fragment {
                return fragmentFactory.createFragment(tabs[position])
            }

            //标签名字 title
            override fun getPageTitle(position: Int): CharSequence? {
                return tabs[position].getTitle()
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                super.destroyItem(container, position, obj)
                fragmentFactory.createFragment(tabs[position])
            }
        })
        requireView().findViewById<SlidingTabLayout>(ViewIds.slidingTabLayout).setViewPager(tabPager)

        requireView().findViewById<SlidingTabLayout>(ViewIds.slidingTabLayout).setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Goes through the factory so the instance the pager shows is the one refreshed,
                // as long as the cache still holds it.
                val fragment = fragmentFactory.createFragment(tabs[position])
                (fragment as? BaseRefreshListFragment<*>)?.handleRefreshEvent()
            }

            override fun onTabReselect(position: Int) {
                // Reselecting the MineTab reloads MyFollowFragment's data and lets the window
                // resize for the soft keyboard; any other tab shows agreement info and keeps the
                // layout from resizing.
                if (tabs[position] is MineTab) {
                    val fragment = fragmentFactory.createFragment(tabs[position])
                    (fragment as? MyFollowFragment)?.onLoadData(null)
                    activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                } else {
                    AgreementHelper.showAgreementInfo(activity)
                    activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
                }
            }
        })

        // 300 ms after setup, switches to the third page (index 2); with fewer tabs, ViewPager
        // clamps the index to the last page.
        requireView().findViewById<SlidingTabLayout>(ViewIds.slidingTabLayout).postDelayed({ this.selectPage(2) }, 300)
    }

    override fun onAfterLoad() {
        super.onAfterLoad()
        // Subscriptions start only after the first load: a TabsRefreshEvent reruns onLoadData to
        // rebuild the tabs, login and user-info updates reload the avatar, and the silent handlers
        // swallow any errors.
        disposables.add(RxBus.getBus().observe(TabsRefreshEvent::class.java)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onLoadData(null) }, SilentPageErrorHandler))

        disposables.add(RxBus.getBus().observe(UserLoginEvent::class.java)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ loadAvatar() }, SilentTabErrorHandler))

        disposables.add(RxBus.getBus().observe(UserInfoUpdateEvent::class.java)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ loadAvatar() }, SilentChildErrorHandler))
    }

    /**
     * Returns this so calls can be chained; requireView throws IllegalStateException if the view
     * is not created yet or is already destroyed.
     */
    fun selectPage(position: Int): MainFragment {
        requireView().findViewById<ViewPager>(ViewIds.pageDock).setCurrentItem(position)
        return this
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing here stops bus events from reaching loadAvatar or onLoadData, which call
        // requireView, after the view is gone.
        disposables.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The factory is cleared only when the fragment itself is destroyed, not when its view is
        // recreated.
        fragmentFactory.clearAll()
    }

    override fun onContentViewReady(view: View) {
        super.onContentViewReady(view)
        // Loads the avatar once the content view exists, wires the avatar and search clicks, then
        // themes the top bar, search bar and icon; each selectByFlag call picks between a day
        // drawable and its counterpart.
        loadAvatar()
        requireView().findViewById<RoundedImageView>(ViewIds.avatar).setOnClickListener { UserCenterActivity.start(requireContext(), 0) }
        requireView().findViewById<View>(ViewIds.searchBar)?.setOnClickListener { SearchActivity.start(requireContext()) }
        requireView().findViewById<ConstraintLayout>(ViewIds.topBar).setBackgroundResource(
                selectByFlag(R.drawable.top_float_bg_day, R.drawable.top_float_bg)
        )

        requireView().findViewById<View>(ViewIds.searchBar).setBackgroundResource(
                selectByFlag(R.drawable.main_page_search_bg_day, R.drawable.main_page_search_bg)
        )

        requireView().findViewById<ImageView>(ViewIds.searchIcon).setImageResource(
                selectByFlag(R.drawable.main_page_search_icon_day, R.drawable.main_page_search_icon)
        )
    }
}
