/*
 * Loads paged video search results and reports them to SearchVideoFragment. loadVideos checks the
 * network, picks the page and builds an Observable whose subscription enqueues the Retrofit
 * request. SearchVideoCallback converts the response into one list or an error. The result is
 * delivered on the main thread and routed to the view differently for a first load and a
 * load-more.
 */
package com.evmeto.vehicle.search.result

import android.annotation.SuppressLint
import android.text.TextUtils
import app.api.ApiServices
import app.ui.lazyfragment.WeakViewPresenter
import com.evmeto.httpservice.model.SearchVideoDataModel
import com.evmeto.httpservice.model.SearchVideoModel
import com.evmeto.vehicle.application.TVApplication
import com.evmeto.vehicle.application.util.IdentityTransformer
import com.evmeto.vehicle.application.util.isNetworkAvailable
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchVideoPresenter : WeakViewPresenter<SearchVideoFragment>() {

    /**
     * Page number of the most recent request, shared across calls. It starts at 1 and is reset
     * only by a call that is not a load-more.
     */
    private var pageIndex = 1

    @SuppressLint("CheckResult")
    fun loadVideos(keyword: String, isLoadMore: Boolean) {
        // With no connection, nothing is requested and pageIndex is left unchanged.
        if (!isNetworkAvailable(TVApplication.getInstance())) {
            view?.search("网络未连接")
            return
        }

        // For example, a first search sets 1, and two load-mores then request pages 2 and 3; a new
        // search resets it to 1.
        pageIndex = if (isLoadMore) pageIndex + 1 else 1
        val observable = Observable.create(ObservableOnSubscribe<List<SearchVideoDataModel>> { emitter ->
            if (TextUtils.isEmpty(keyword)) {
                emitter.onError(Throwable("搜索关键词不能为空"))
                emitter.onComplete()
            } else {
                ApiServices.searchApi.searchVideos(keyword, "video", pageIndex, 15)
                    .enqueue(SearchVideoCallback(emitter))
            }
        })

        // When the view is gone, the identity transformer keeps the chain working without
        // lifecycle binding.
        observable.compose(view?.bindToLifecycle<List<SearchVideoDataModel>>() ?: IdentityTransformer())
            .doOnSubscribe {
                if (!isLoadMore) view?.showLoading()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->
                    if (response.isNullOrEmpty()) {
                        if (isLoadMore) view?.noMoreData() else view?.showEmpty()
                    } else {
                        view?.showResults(response, isLoadMore)
                    }
                },
                {
                    if (isLoadMore) view?.noMoreData() else view?.search(it.message)
                },
                {
                    // RxJava's create emitter ignores onComplete after onError, so the scroll
                    // listener is set only after a successful emission.
                    view?.setupScrollListener()
                }
            )
    }

    private class SearchVideoCallback(
        private val emitter: ObservableEmitter<List<SearchVideoDataModel>>
    ) : Callback<SearchVideoModel> {

        override fun onFailure(call: Call<SearchVideoModel>, t: Throwable) {
            // The Throwable t is dropped, so the view only ever sees this fixed message.
            emitter.onError(Throwable("网络错误"))
            emitter.onComplete()
        }

        override fun onResponse(call: Call<SearchVideoModel>, response: Response<SearchVideoModel>) {
            val result = response.body()
            val data = result?.data?.video

            // A missing list is checked before the error code. So "未获取到数据" is reported even when
            // the server also returned a failure.
            if (result == null || data == null) {
                emitter.onError(Throwable("未获取到数据"))
            } else if (result?.error != 0) {
                emitter.onError(Throwable(result?.msg ?: "数据获取失败"))
            } else {
                emitter.onNext(data)
            }
            emitter.onComplete()
        }
    }

}
