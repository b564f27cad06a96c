/*
 * Loads one page of live-room search results for a keyword, either starting over at page one or
 * fetching the next page for load-more. The presenter keeps the page number between calls and
 * wraps the Retrofit request in an Observable bound to the fragment's lifecycle. It maps each
 * outcome onto the fragment. A failure on the first page passes its message to the fragment's
 * search method. A failure during load-more calls startLoadMore instead, and completion calls
 * setupScrollListener.
 */
package com.evmeto.vehicle.search.result

import android.annotation.SuppressLint
import android.text.TextUtils
import app.api.ApiServices
import app.ui.lazyfragment.WeakViewPresenter
import com.evmeto.httpservice.model.SearchLiveDataModel
import com.evmeto.httpservice.model.SearchLiveModel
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

class SearchLivePresenter : WeakViewPresenter<SearchLiveFragment>() {
    private var pageIndex = 1

    @SuppressLint("CheckResult")
    fun loadPage(keyword: String, isLoadMore: Boolean) {
        // With no network the request is skipped and pageIndex is left as it was.
        if(!isNetworkAvailable(TVApplication.getInstance())) {
            view?.search("网络未连接")
            return
        }
        // For example, a first load requests page 1, and two load-mores after it request pages 2
        // and 3. Any call that is not a load-more goes back to 1.
        if (isLoadMore) pageIndex++
        else pageIndex = 1
        val observable = Observable.create(object : ObservableOnSubscribe<List<SearchLiveDataModel>> {
            override fun subscribe(emitter: ObservableEmitter<List<SearchLiveDataModel>>) {
                if (TextUtils.isEmpty(keyword)) {
                    emitter.onError(Throwable("搜索关键词不能为空"))
                    emitter.onComplete()
                    return
                }
                // pageIndex is read when the Observable is subscribed, which happens right below
                // in this same call, so the request uses the value just set, with 15 results per
                // page.
                ApiServices.getSearchApi().searchLives(
                    keyword,
                    "live",
                    pageIndex,
                    15
                ).enqueue(SearchLiveCallback(emitter))
            }
        })
        val transformer = view?.bindToLifecycle<List<SearchLiveDataModel>>() ?: IdentityTransformer<List<SearchLiveDataModel>>()
        observable.compose(transformer)
            .doOnSubscribe {
                // Load-more keeps the current list on screen instead of switching to the loading
                // state.
                if (!isLoadMore) {
                    view?.showLoading()
                }
            }.observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe(
                {
                    if (it.isNullOrEmpty()) {
                        // An empty page during load-more marks the end of the results, while an
                        // empty first page shows the empty state.
                        if (isLoadMore) view?.noMoreData()
                        else view?.showEmpty()
                    } else {
                        view?.showResults(it, isLoadMore)
                    }
                },
                {
                    if (isLoadMore) {
                        view?.startLoadMore()
                    } else {
                        view?.search(it.message)
                    }
                },
                { view?.setupScrollListener() }
            )
    }

    class SearchLiveCallback(private val emitter: ObservableEmitter<List<SearchLiveDataModel>>) :
        Callback<SearchLiveModel> {
        override fun onFailure(call: Call<SearchLiveModel>, t: Throwable) {
            emitter.onError(Throwable("网络错误"))
            emitter.onComplete()
        }

        override fun onResponse(
            call: Call<SearchLiveModel>,
            response: Response<SearchLiveModel>,
        ) {
            val model = response.body()
            val live = model?.data?.live
            // A missing list is reported as an error before the error code is looked at.
            // A missing body also ends up here.
            if (model == null || live == null) {
                emitter.onError(Throwable("未获取到数据"))
            } else if (model.error == 0) {
                emitter.onNext(live)
            } else {
                emitter.onError(Throwable(model.msg ?: "数据获取失败"))
            }
            emitter.onComplete()
        }
    }
}
