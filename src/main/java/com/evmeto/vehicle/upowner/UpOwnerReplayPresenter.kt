/*
 * Loads an owner's live replays in pages of five and pushes them into the replay fragment that the
 * base presenter holds weakly. pageOffset is the request offset and only advances after a full
 * page, so a short page marks the end and a later call repeats the same offset. An offset of zero
 * means the first page, and only there do an empty result, a bad response or a failure change the
 * view.
 */
package com.evmeto.vehicle.upowner

import app.api.ApiServices
import app.ui.lazyfragment.WeakViewPresenter
import com.evmeto.httpservice.framework.net.ApiSubscriber
import com.evmeto.httpservice.framework.net.NetError
import com.evmeto.httpservice.framework.net.NetTransformers
import com.evmeto.httpservice.model.AuthorShowListModel
import com.trello.rxlifecycle3.LifecycleTransformer

class UpOwnerReplayPresenter : WeakViewPresenter<UpOwnerReplayFragment>() {

    /**
     * Offset sent to the server; it grows by pageSize only when a full page arrives.
     */
    var pageOffset: Int = 0

    val pageSize = 5

    /**
     * 拉取直播回看视频
     *
     * @param ownerId 主播ID
     */
    fun loadReplays(ownerId: String?, lifecycleTransformer: LifecycleTransformer<AuthorShowListModel>) {
        // A null or empty owner id sends no request and leaves the view untouched.
        if (ownerId.isNullOrEmpty())
            return
        ApiServices.liveApi
                .fetchAuthorShows(ownerId, pageOffset, pageSize)
                .compose(NetTransformers.apiTransformer())
                .compose(NetTransformers.schedulerTransformer())
                .compose(lifecycleTransformer)
                .subscribe(object : ApiSubscriber<AuthorShowListModel>() {
                    override fun onFail(error: NetError) {
                        if (getView() != null) {
                            if (pageOffset == 0) {
                                getView()?.clearPlaceholder()
                            }
                        }
                    }

                    override fun onNext(result: AuthorShowListModel) {
                        if (getView() != null) {
                            val replays = result.data?.authorReplayList
                            if (result.error == 0 && result.data != null && replays != null) {
                                if (replays.isEmpty() && pageOffset == 0) {
                                    getView()?.setupScrollListener()
                                } else {
                                    // A full page means more may follow, so the flag passed to
                                    // showList is true only here. For example, offset 0 with 5
                                    // items moves to 5, while 3 items keep the offset and pass
                                    // false.
                                    if (replays.size == pageSize) {
                                        getView()?.showList(replays, true)
                                        pageOffset += pageSize
                                    } else {
                                        getView()?.showList(replays, false)
                                    }
                                }
                            } else {
                                if (pageOffset == 0) {
                                    getView()?.setupScrollListener()
                                }
                            }
                        }
                    }
                })
    }
}
