/*
 * Drives the follow page: when logged in it combines the user's regular categories and followed
 * live rooms into one mixed list of title strings and models for the view, otherwise it hides the
 * content and starts a QR code login. Followed rooms are paged 18 at a time through offset, which
 * loadMore advances and cancelRequests resets along with the list and every pending subscription.
 * Both network sources turn failures into default models, so the combined request still emits a
 * result.
 */
package com.evmeto.vehicle.homepage.myfollow

import app.api.ApiServices
import app.ui.lazyfragment.WeakViewPresenter
import com.evmeto.httpservice.model.LiveModel
import com.evmeto.httpservice.model.RegularCateListModel
import com.evmeto.vehicle.application.login.qrcode.QRCodeLoginHelper
import com.evmeto.vehicle.application.session.AccountManager
import com.evmeto.vehicle.application.session.RegularCateManager
import com.evmeto.vehicle.application.util.disposeQuietly
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyFollowPresenter : WeakViewPresenter<MyFollowFragment>() {

    /**
     * Mixed rows handed to the view: a String title precedes each model section, and loadMore
     * extends whichever LiveModel is last.
     */
    private val resultList = ArrayList<Any>()
    var qrCodePresenter: QRCodeLoginHelper? = null
        private set

    /**
     * Offset of the last requested follow page: 0 for the first page, then 18, 36 and so on after
     * each loadMore.
     */
    private var offset = 0

    private var followDisposable: Disposable? = null
    private var cateDisposable: Disposable? = null
    private var qrCodeDisposable: Disposable? = null

    /**
     * Pending work is dropped here so that no callback result is delivered to a detached view.
     */
    override fun detachView() {
        super.detachView()
        cancelRequests()
    }

    /**
     * A new helper is created on each call, and its fetch disposable is kept in cateDisposable,
     * which is disposed first so a repeated call drops the earlier fetch.
     */
    fun startQrCodeLogin() {
        disposeQuietly(cateDisposable)
        view!!.let {
            qrCodePresenter = QRCodeLoginHelper(it)
            cateDisposable = qrCodePresenter?.fetchQrCode()
        }
    }

    fun loadHomeData() {
        // Resetting first clears the list and offset, so a reload starts again from page 0.
        cancelRequests()
        if (AccountManager.isLoggedIn()) {
            view?.setContentVisible(true)
        } else {
            view?.setContentVisible(false)
            startQrCodeLogin()
            return
        }
        // zip waits for exactly one item from each source, and the combined subscription is kept
        // in qrCodeDisposable so cancelRequests can dispose it.
        qrCodeDisposable = Observable.zip(fetchCateList(), fetchFollowPage(0), BiFunction<RegularCateListModel, LiveModel, List<Any>> { cateData, followData ->
            // 二级分区+直播间数据
            resultList.clear()
            // A section with no data is left out entirely, so the list is empty when neither
            // source has items.
            if (!cateData.data.isNullOrEmpty()) {
                resultList.add("我常看的分区")
                resultList.add(cateData)
            }
            if (!followData.data?.list.isNullOrEmpty()) {
                resultList.add("我关注的直播间")
                resultList.add(followData)
            }
            resultList
        }).subscribe({
            getView()?.showResult(it)
        }, {
            getView()?.showDataError()
        })
    }

    private fun fetchCateList(): Observable<RegularCateListModel> {
        return Observable.create(CateListSource)
    }

    private fun fetchFollowPage(offset: Int): Observable<LiveModel> {
        return Observable.create(FollowListSource(offset))
    }

    fun loadMore() {
        // The step matches the page size of 18 that FollowListSource sends as limit.
        offset += 18
        disposeQuietly(followDisposable)
        followDisposable = fetchFollowPage(offset).subscribe({
            val list = it.data?.list ?: emptyList()
            // An empty page, including the default model a failed call emits, is reported through
            // refreshData instead of showResult.
            if (list.isEmpty()) {
                getView()!!.refreshData()
            } else {
                // 追加到已有的关注列表，没有则整页加入
                val last = resultList.last()
                // Rooms are appended in place to the existing follow section, and the same list
                // instance is passed to the view again.
                if (last is LiveModel) {
                    last.data?.list?.addAll(list)
                } else {
                    resultList.add(it)
                }
                getView()?.showResult(resultList)
            }
        }, {
            getView()!!.refreshData()
        })
    }

    fun cancelRequests() {
        resultList.clear()
        offset = 0
        disposeQuietly(qrCodeDisposable)
        disposeQuietly(followDisposable)
        disposeQuietly(cateDisposable)
    }

    /**
     * Each subscription starts one asynchronous follow-room request for the given offset, sent
     * with the current auth token.
     */
    private class FollowListSource(
        private val offset: Int
    ) : ObservableOnSubscribe<LiveModel> {
        override fun subscribe(emitter: ObservableEmitter<LiveModel>) {
            ApiServices.getLiveApi().fetchFollowRooms(
                AccountManager.getAuthToken(),
                mapOf("offset" to offset.toString(), "limit" to 18.toString())
            ).enqueue(FollowListCallback(emitter))
        }

        private class FollowListCallback(
            private val emitter: ObservableEmitter<LiveModel>
        ) : Callback<LiveModel> {
            /**
             * A failure emits a default model and completes instead of calling onError, so the zip
             * in loadHomeData still produces a result.
             */
            override fun onFailure(call: Call<LiveModel>, t: Throwable) {
                emitter.onNext(LiveModel())
                emitter.onComplete()
            }

            override fun onResponse(call: Call<LiveModel>, response: Response<LiveModel>) {
                // A null body also maps to a default model, keeping exactly one emission per
                // request.
                emitter.onNext(response.body() ?: LiveModel())
                emitter.onComplete()
            }
        }
    }
    
    private object CateListSource : ObservableOnSubscribe<RegularCateListModel> {
        override fun subscribe(emitter: ObservableEmitter<RegularCateListModel>) {
            val cates = RegularCateManager.allCates
            // With no stored categories no request is made, and a default model is emitted at
            // once.
            if (cates.isEmpty()) {
                emitter.onNext(RegularCateListModel())
                emitter.onComplete()
                return
            }
            // At most 10 ids are sent; for example ids 5, 12 and 30 become "5,12,30" once the
            // trailing comma is removed.
            val count = minOf(cates.size, 10)
            val buffer = StringBuffer()
            for (i in 0 until count) {
                buffer.append("${cates[i].cateId},")
            }
            // The early return guarantees at least one id here, so there is always a trailing
            // comma to delete.
            buffer.deleteCharAt(buffer.length - 1)
            ApiServices.getLiveApi().fetchCate2List(buffer.toString()).enqueue(CateListCallback(emitter))
        }
        private class CateListCallback(
            private val emitter: ObservableEmitter<RegularCateListModel>
        ) : Callback<RegularCateListModel> {
            /**
             * As in FollowListCallback, a failure or a null body emits a default model and then
             * completes.
             */
            override fun onFailure(call: Call<RegularCateListModel>, t: Throwable) {
                emitter.onNext(RegularCateListModel())
                emitter.onComplete()
            }

            override fun onResponse(
                call: Call<RegularCateListModel>, response: Response<RegularCateListModel>) {
                emitter.onNext(response.body() ?: RegularCateListModel())
                emitter.onComplete()
            }
        }
    }
}
