/*
 * Runs an anchor search for one keyword and drives the attached fragment through its loading,
 * empty, content or error states. search wraps a single Retrofit request for the first page of 20
 * anchors in an Observable. When a fragment is attached, the stream is bound to its lifecycle, and
 * results arrive on the main thread. The stored disposable lets a new search or detachView cancel
 * a request that is still running.
 */
package com.evmeto.vehicle.search.result

import android.text.TextUtils
import app.api.ApiServices
import app.ui.lazyfragment.WeakViewPresenter
import com.evmeto.httpservice.model.SearchAnchorDataModel
import com.evmeto.httpservice.model.SearchAnchorModel
import com.evmeto.vehicle.application.util.IdentityTransformer
import com.evmeto.vehicle.application.util.disposeQuietly
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchAnchorPresenter : WeakViewPresenter<SearchAnchorFragment>() {
    private var disposable: Disposable? = null

    fun search(keyword: String) {
        // Cancels the previous search so that a slower, older response cannot overwrite the
        // results for this keyword.
        disposeQuietly(disposable)

        val observable = Observable.create(SearchAnchorOnSubscribe(keyword))
        // With no attached view there is no lifecycle to bind to, so the identity transformer
        // passes the stream through unchanged.
        val transformer = view?.bindToLifecycle<List<SearchAnchorDataModel>>() ?: IdentityTransformer<List<SearchAnchorDataModel>>()
        disposable = observable.compose(transformer).doOnSubscribe {
            view?.showLoading()
        }.observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe(
            {
                if (it.isNullOrEmpty()) {
                    view?.showEmpty()
                } else {
                    view?.setAnchors(it)
                    view?.showContent()
                }
            },
            { view?.showError() }
        )
    }


    override fun detachView() {
        super.detachView()
        // Disposing after detaching keeps a pending request from calling back into a view that is
        // gone.
        disposeQuietly(disposable)
    }

    class SearchAnchorOnSubscribe(
        private val keyword: String,
    ) : ObservableOnSubscribe<List<SearchAnchorDataModel>> {
        class SearchAnchorCallback(private val emitter: ObservableEmitter<List<SearchAnchorDataModel>>) :
            Callback<SearchAnchorModel> {
            override fun onFailure(call: Call<SearchAnchorModel>, t: Throwable) {
                emitter.onError(Throwable("网络错误"))
                emitter.onComplete()
            }

            override fun onResponse(
                call: Call<SearchAnchorModel>,
                response: Response<SearchAnchorModel>,
            ) {
                val model = response.body()
                // A null body makes the safe call yield null, which is not 0, so it takes the
                // error branch and its message falls back to text that includes the error code.
                if (model?.error == 0) {
                    // A success code with no data or no anchor list still emits an empty list,
                    // which the subscriber turns into the empty state.
                    emitter.onNext(model.data?.anchor ?: emptyList())
                } else {
                    emitter.onError(Throwable(model?.msg ?: "请求失败,${model?.error}"))
                }
                emitter.onComplete()
            }
        }

        override fun subscribe(emitter: ObservableEmitter<List<SearchAnchorDataModel>>) {
            // An empty keyword fails right away without any network call.
            if (TextUtils.isEmpty(keyword)) {
                emitter.onError(Throwable("搜索关键词不能为空"))
                emitter.onComplete()
                return
            }
            ApiServices.getSearchApi().searchAnchors(keyword, "anchor", 1, 20).enqueue(
                SearchAnchorCallback(emitter)
            )
        }
    }
}
