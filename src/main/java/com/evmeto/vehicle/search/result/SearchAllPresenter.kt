/*
 * Wraps the site-wide search request in an RxJava Observable. searchAll short-circuits an empty
 * keyword to one empty DataEntity without any request. Otherwise the nested ObservableOnSubscribe
 * enqueues the Retrofit call, and the nested Callback turns every response or failure into one
 * onNext followed by onComplete, never onError.
 */
package com.evmeto.vehicle.search.result

import android.text.TextUtils
import app.api.ApiServices
import app.ui.lazyfragment.WeakViewPresenter
import com.evmeto.httpservice.model.SearchAllModel
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 全站搜索
 */
class SearchAllPresenter : WeakViewPresenter<SearchResultFragment>() {

    fun searchAll(keyword: String): Observable<SearchAllModel.DataEntity> {
        return if (TextUtils.isEmpty(keyword)) {
            Observable.just(SearchAllModel.DataEntity())
        } else {
            // Nothing is sent here; the request starts only when something subscribes, and again
            // for each further subscription.
            Observable.create(SearchAllSubscriber(keyword))
        }
    }

    private class SearchAllSubscriber(
        private val keyword: String
    ) : ObservableOnSubscribe<SearchAllModel.DataEntity> {

        override fun subscribe(emitter: ObservableEmitter<SearchAllModel.DataEntity>) {
            ApiServices.searchApi.searchAll(keyword, "total", "0", "15")
                .enqueue(SearchAllCallback(emitter))
        }

        private class SearchAllCallback(
            private val emitter: ObservableEmitter<SearchAllModel.DataEntity>
        ) : Callback<SearchAllModel> {

            override fun onFailure(call: Call<SearchAllModel>, t: Throwable) {
                emitter.onNext(SearchAllModel.DataEntity())
                emitter.onComplete()
            }

            override fun onResponse(call: Call<SearchAllModel>, response: Response<SearchAllModel>) {
                val result = response.body()
                val data = result?.data

                // A missing body, missing data and a nonzero error code all yield the same empty
                // DataEntity as a network failure, so callers cannot tell these cases apart.
                if (result == null || data == null) {
                    emitter.onNext(SearchAllModel.DataEntity())
                } else if (result.error == 0) {
                    emitter.onNext(data)
                } else {
                    emitter.onNext(SearchAllModel.DataEntity())
                }

                emitter.onComplete()
            }
        }
    }
}
