/*
 * Loads the live-room history for HistoryLiveFragment. The room ids stored in LiveHistory are
 * joined into one string and sent through fetchRoomBatch, and the Retrofit callback turns the
 * reply into a single list emission. One subscription is held at a time: it is replaced on each
 * load and disposed in detachView. The view shows the list, or falls back to setupScrollListener
 * when the list is empty.
 */
package com.evmeto.vehicle.usercenter.history

import app.api.ApiServices
import app.ui.lazyfragment.WeakViewPresenter
import com.evmeto.httpservice.model.LiveHistoryBean
import com.evmeto.httpservice.model.LiveHistoryModel
import com.evmeto.vehicle.application.util.IdentityTransformer
import com.evmeto.vehicle.application.util.disposeQuietly
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LiveHistoryPresenter : WeakViewPresenter<HistoryLiveFragment>() {

    private var disposable: Disposable? = null

    override fun detachView() {
        super.detachView()
        disposeQuietly(disposable)
    }

    fun loadHistory() {
        // Drops any earlier request so that only the latest load reaches the view.
        disposeQuietly(disposable)
        disposable = Observable.create(LiveHistoryFetcher)
            .compose(view?.bindToLifecycle() ?: IdentityTransformer())
            .subscribe(Consumer {
                // A network failure also arrives here as an empty list, so it takes the same
                // setupScrollListener path as having no history.
                if (it.isNullOrEmpty()) {
                    view?.setupScrollListener()
                } else {
                    view?.setHistoryList(it)
                }
            }, Consumer {
                view?.setupScrollListener()
            })
    }

    object LiveHistoryFetcher : ObservableOnSubscribe<List<LiveHistoryBean>> {

        /**
         * Bridges Retrofit's callback to the emitter: each outcome emits exactly one list and then
         * completes.
         */
        class LiveHistoryCallback(
            private val emitter: ObservableEmitter<List<LiveHistoryBean>>
        ) : Callback<LiveHistoryModel> {

            override fun onFailure(call: Call<LiveHistoryModel>, t: Throwable) {
                emitter.onNext(emptyList())
                emitter.onComplete()
            }

            override fun onResponse(
                call: Call<LiveHistoryModel>,
                response: Response<LiveHistoryModel>
            ) {
                // A missing body, data or list, or an empty list, all become emptyList().
                emitter.onNext(response.body()?.data?.list.takeIf {
                    !it.isNullOrEmpty()
                } ?: emptyList())
                emitter.onComplete()
            }
        }

        override fun subscribe(emitter: ObservableEmitter<List<LiveHistoryBean>>) {
            // Strip the surrounding brackets from the list's string form
            val ids = LiveHistory.instance.getRoomIds().toString().let {
                // For the list [3, 7] the string form is "[3, 7]" and this yields "3, 7", which is
                // passed to fetchRoomBatch.
                it.substring(1, it.length - 1)
            }
            ApiServices.getLiveApi().fetchRoomBatch(ids)
                .enqueue(LiveHistoryCallback(emitter))
        }

    }
}
