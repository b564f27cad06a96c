/*
 * Provides an abstract fragment with a pull-to-refresh list. Once the content view is ready, it
 * reads a ListConfig from createListConfig and binds the refresh layout and RecyclerView. It then
 * wires the refresh and load-more gestures to the subclass's loadData with false or true. A scroll
 * listener keeps a running vertical distance that decides when the return-to-top button fades in
 * or out, and tapping that button jumps to the first item. After loading, it listens for
 * NetworkAvailableEvent and reacts through handleRefreshEvent. Subclasses supply loadData and
 * initListViews.
 */
package com.evmeto.vehicle.application

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.module.impl.EventBus
import app.core.common.base.event.NetworkAvailableEvent
import app.ui.lazyfragment.BaseLazyFragment
import app.ui.lazyfragment.Presenter
import com.evmeto.lib.libpullupanddown.LoadMoreFooter as DYPullFooter
import com.evmeto.lib.libpullupanddown.DYRefreshLayout
import com.evmeto.lib.utils.ScreenUtils
import com.evmeto.vehicle.application.select.ValueSelector
import com.evmeto.vehicle.application.util.alphaGone
import com.evmeto.vehicle.application.util.alphaShow
import com.evmeto.vehicle.application.util.dpToPx
import com.evmeto.xl.hd.R
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_refresh_list_base.*

abstract class BaseRefreshListFragment<P : Presenter<*>> : BaseLazyFragment<P>() {

    // Running sum of the dy values reported by onScrolled since setup or the last top-button tap,
    // in pixels.
    private var scrollDistance = 0

    lateinit var mDyRefreshLayout: DYRefreshLayout
    lateinit var mRvList: RecyclerView
    lateinit var mOverThreeRowFooterView: View

    private var screenHeight = 0
    var scrollThreshold = 0
        private set

    // Updated on every scroll as scrollDistance > scrollThreshold, so subclasses can read it
    // without adding their own listener.
    var overThreshold = false

    private lateinit var mListConfig: ListConfig

    private fun setupScrollListener() {
        mRvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollDistance += dy
                overThreshold = scrollDistance > scrollThreshold
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The button only changes once scrolling stops, not on every frame. For example, a
                // 1920 px screen gives a threshold of 3840, so the button fades in after scrolling
                // more than 3840 px down and fades out again when the total is back under it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (scrollDistance > scrollThreshold) {
                        iv_turn_top.alphaShow(duration = 100)
                    } else {
                        iv_turn_top.alphaGone(duration = 100)
                    }
                }
            }
        })
    }

    override fun onContentViewReady(rootView: View) {
        super.onContentViewReady(rootView)

        // Reset on each new content view so that a total from an earlier view is not reused.
        scrollDistance = 0
        screenHeight = ScreenUtils.getScreenHeight()
        // The threshold is two screen heights.
        scrollThreshold = screenHeight * 2

        // 子类创建的初始配置
        mListConfig = createListConfig()

        this.mDyRefreshLayout = rootView.findViewById(R.id.drl_refresh)
        this.mRvList = rootView.findViewById(R.id.rv_list)
        this.mOverThreeRowFooterView = LayoutInflater.from(context).inflate(
            R.layout.main_recommend_list_footer,
            mRvList,
            false
        )

        // The flags are copied before the listener blocks below, which only register a listener
        // when the matching flag is enabled.
        mDyRefreshLayout.isLoadMoreEnable = mListConfig.loadMoreEnabled
        mDyRefreshLayout.isRefreshEnable = mListConfig.refreshEnabled

        // 加载更多的 footer 使用透明背景
        mDyRefreshLayout.post {
            // Runs after the layout is attached because it is posted. The cast throws if the
            // layout's footer is not a LoadMoreFooter.
            val loadMoreFooter = mDyRefreshLayout.loadMoreFooter as DYPullFooter
            loadMoreFooter.setBackgroundColor(Color.TRANSPARENT)
        }

        if (mDyRefreshLayout.isRefreshEnable) {
            mDyRefreshLayout.setRefreshListener {
                loadData(false)
            }
        }

        if (mDyRefreshLayout.isLoadMoreEnable) {
            mDyRefreshLayout.setLoadMoreListener {
                loadData(true)
            }
        }

        // Called after the flags and listeners are set, so subclass setup sees the configured
        // layout.
        initListViews()

        setupScrollListener()

        iv_turn_top.setImageResource(
            ValueSelector.selectByFlag(R.drawable.return_to_top_day, R.drawable.return_to_top)
        )
        // Resetting the total keeps the button logic in step after the jump to the first item.
        iv_turn_top.setOnClickListener {
            scrollDistance = 0
            mRvList.scrollToPosition(0)
        }
    }

    abstract fun loadData(isLoadMore: Boolean)

    abstract fun initListViews()

    @SuppressLint("CheckResult")
    override fun onAfterLoad() {
        super.onAfterLoad()
        // The event is delivered on the main thread, and errors go to the empty handler. The
        // returned subscription is not kept.
        EventBus.getInstance().observe(this, NetworkAvailableEvent::class.java)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread()) //生成数据观察者回调方法所在的线程
            .subscribe({ handleRefreshEvent() }, { })
    }

    /**
     * 收到事件后，若允许刷新则触发刷新
     */
    fun handleRefreshEvent() {
        // Guards against an event that arrives before onContentViewReady has assigned the layout.
        if (::mDyRefreshLayout.isInitialized) {
            if (mDyRefreshLayout.isRefreshEnable) {
                mDyRefreshLayout.requestLoadMore { }
            }
        }
    }

    // The default enables both refresh and load-more. Overrides return their own ListConfig, which
    // onContentViewReady stores in mListConfig.
    open fun createListConfig(): ListConfig {
        mListConfig = ListConfig()
        return mListConfig
    }

    // 设置列表底部 margin，resetMargin 为 true 时置 0 并执行 block
    fun setFooterMargin(resetMargin: Boolean, block: (() -> Unit)? = null) {
        // Changes bottomMargin on the list's existing layout params object in place.
        val listLayout: ViewGroup = rv_list
        val lp = listLayout.layoutParams as ViewGroup.MarginLayoutParams
        if (resetMargin) {
            lp.bottomMargin = 0
            block?.invoke()
        } else {
            // In the non-reset case the list gets a 20 dp bottom margin, converted to pixels by
            // dpToPx.
            lp.bottomMargin = 20.dpToPx()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class ListConfig {
        /**
         * 是否允许刷新 默认true
         */
        var refreshEnabled = true
        /**
         * 是否允许加载更多 默认true
         */
        var loadMoreEnabled = true
    }

    override fun getLayoutId(): Int = R.layout.fragment_refresh_list_base

    // The other names subclasses use for the list views and the footer helper above.
    val refreshLayout: DYRefreshLayout @JvmName("refreshLayoutView") get() = mDyRefreshLayout
    // These properties and the get functions below all return the same lateinit fields, so reading
    // any of them before onContentViewReady throws.
    val recyclerView: RecyclerView @JvmName("recyclerViewView") get() = mRvList
    val footerView: View get() = mOverThreeRowFooterView

    fun getRefreshLayout() = mDyRefreshLayout

    fun getRecyclerView() = mRvList

    // Looks the id up in the current fragment view on each call and returns null when there is no
    // view.
    open fun findCachedView(id: Int): View? = view?.findViewById(id)

    open fun clearViewCache() {
    }

    override fun isEventBusEnabled(): Boolean = true

}
