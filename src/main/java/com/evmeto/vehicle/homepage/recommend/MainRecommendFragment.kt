/*
 * Shows the recommendation list beneath a header that holds watch history and a banner. onCreate
 * inflates the header, and initListViews attaches it to the adapter along with the footer.
 * onLoadData checks the network before asking the presenter for data, and results arrive through
 * setCategories and showBanner. Each onResume subscribes to the merged live history and pushes it
 * to the header. Pull-to-refresh and load-more are turned off, so the presenter is asked only from
 * onLoadData and from loadData calls that are not load-more.
 */
package com.evmeto.vehicle.homepage.recommend

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import com.evmeto.httpservice.model.LiveBean
import com.evmeto.httpservice.model.MainBannerModel
import com.evmeto.httpservice.model.RecommendCateDataModel
import com.evmeto.vehicle.application.BaseRefreshListFragment
import com.evmeto.vehicle.application.util.dpToPx
import com.evmeto.vehicle.application.util.isNetworkAvailable
import com.evmeto.vehicle.application.util.showCustomErrorView
import com.evmeto.vehicle.application.widget.SpacingItemDecoration
import com.evmeto.vehicle.usercenter.history.LiveHistory
import com.evmeto.xl.hd.R
import io.reactivex.functions.Consumer

@SuppressLint("InflateParams")
class MainRecommendFragment : BaseRefreshListFragment<MainRecommendPresenter>() {

    private var headerView: RecommendHeaderView? = null
    private val recommendAdapter = MainRecommendAdapter()

    @SuppressLint("CheckResult")
    override fun onResume() {
        super.onResume()
        // Errors are discarded by IgnoreErrorConsumer, so a failing stream just leaves the header
        // unchanged.
        LiveHistory.instance.mergedLiveBeans.subscribe({
            showHistory(it)
        }, IgnoreErrorConsumer)
    }

    override fun onLoadData(bundle: Bundle?) {
        // When offline, the adapter shows the custom error view and no request is made.
        if (!isNetworkAvailable(context)) {
            recommendAdapter.showCustomErrorView(context)
            return
        }
        recommendAdapter.setContext(context)
        presenter.loadData()
    }

    fun setCategories(categories: List<RecommendCateDataModel.DataEntity.ListEntity>) {
        recommendAdapter.setNewData(categories)
    }

    override fun loadData(isLoadMore: Boolean) {
        if (isLoadMore) return
        presenter.loadData()
    }

    override fun initListViews() {
        // The header is added only once, so a repeated call does not stack duplicate headers; this
        // relies on onCreate having already inflated headerView.
        if (recommendAdapter.headerLayoutCount == 0) recommendAdapter.addHeaderView(headerView)
        recommendAdapter.setFooterView(footerView)
        recyclerView.adapter = recommendAdapter
        recyclerView.addItemDecoration(
            SpacingItemDecoration(
                15.dpToPx,
                15.dpToPx,
                endSpacing = 15.dpToPx,
                spanCount = 1
            )
        )
    }

    override fun createListConfig(): ListConfig {
        return super.createListConfig()
            .apply { refreshEnabled = false; loadMoreEnabled = false }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        headerView = LayoutInflater.from(context).inflate(R.layout.main_recommend_header, null) as RecommendHeaderView
    }

    override fun createPresenter(): MainRecommendPresenter {
        return MainRecommendPresenter()
    }

    fun showHistory(beans: List<LiveBean>) {
        headerView?.showHistory(beans)
    }

    fun showBanner(result: MainBannerModel) {
        // Slides missing either a picture URL or a title are dropped; if the data, live or slide
        // level is missing, null is passed on.
        val slides = result.data?.live?.slide?.filter {
            !TextUtils.isEmpty(it.tvPicUrl) && !TextUtils.isEmpty(it.title)
        }
        headerView?.showBanner(slides)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private object IgnoreErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {}
    }
}
