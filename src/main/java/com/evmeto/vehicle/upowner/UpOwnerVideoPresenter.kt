/*
 * Fetches an owner's videos 15 at a time from one of two endpoints chosen by the list type, and
 * reports the results to the video fragment it holds weakly. pageOffset is sent as the request
 * offset, but this class never advances it: the fragment resets it on refresh and adds 15 in
 * appendVideos. An offset of zero marks the first page, where an empty result means the owner has
 * no videos at all rather than the end of the list.
 */
package com.evmeto.vehicle.upowner

import app.api.ApiServices
import app.ui.lazyfragment.WeakViewPresenter
import com.evmeto.httpservice.framework.net.ApiSubscriber
import com.evmeto.httpservice.framework.net.NetError
import com.evmeto.httpservice.framework.net.NetTransformers
import com.evmeto.httpservice.model.VodListModel
import com.trello.rxlifecycle3.LifecycleTransformer

class UpOwnerVideoPresenter() : WeakViewPresenter<UpOwnerVideoFragment>() {

    var pageOffset: Int = 0

    /**
     * A null or unknown list type matches neither branch and sends no request.
     */
    fun loadVideos(upId: String?, listType: String?, lifecycleTransformer: LifecycleTransformer<VodListModel>) {
        when (listType) {
            "list_type_video" -> loadUploaderVideos(upId, lifecycleTransformer)
            "list_type_relate" -> loadRelatedVideos(upId, lifecycleTransformer)
        }
    }

    /**
     * 拉取主播投稿视频
     */
    private fun loadUploaderVideos(upId: String?, bindToLifecycle: LifecycleTransformer<VodListModel>) {
        // A null or empty owner id returns before any request is made.
        if (upId.isNullOrEmpty())
            return
        ApiServices.liveApi
                .fetchAuthorVodList(upId, "$pageOffset", "15", "1")
                .compose(NetTransformers.apiTransformer())
                .compose(NetTransformers.schedulerTransformer())
                .compose(bindToLifecycle)
                .subscribe(object : ApiSubscriber<VodListModel>() {

                    override fun onFail(error: NetError) {
                        if (getView() != null) {
                            // Failures after the first page are ignored; only a first-page failure
                            // is passed to the fragment.
                            if (pageOffset == 0) {
                                getView()?.onLoadFailed()
                            }
                        }
                    }

                    override fun onNext(videoAuthorModel: VodListModel) {
                        // A nonzero error code or a detached view drops the response silently. A
                        // null or empty list at offset zero shows the empty state, while at a
                        // later offset it ends paging.
                        if (videoAuthorModel.error == 0 && getView() != null) {
                            val videos = videoAuthorModel.data
                            if (videos.isNullOrEmpty()) {
                                if (pageOffset == 0) {
                                    // do show placeholder
                                    getView()?.showEmptyState()
                                } else {
                                    // do dismiss loading more
                                    getView()?.refreshVideoListAll()
                                }
                            } else {
                                getView()?.appendVideos(videos)
                            }
                        }
                    }
                })
    }

    /**
     * 拉取相关视频
     */
    private fun loadRelatedVideos(userId: String?, bindToLifecycle: LifecycleTransformer<VodListModel>) {
        if (userId.isNullOrEmpty())
            return
        ApiServices.liveApi
                .fetchAuthorVideos(userId, "$pageOffset", "15", "1")
                .compose(NetTransformers.apiTransformer())
                .compose(NetTransformers.schedulerTransformer())
                .compose(bindToLifecycle)
                .subscribe(object : ApiSubscriber<VodListModel>() {
                    // Unlike the upload list, this failure is reported at any offset.
                    override fun onFail(error: NetError) {
                        if (getView() != null) {
                            getView()?.onLoadFailed()
                        }
                    }

                    override fun onNext(videoAuthorModel: VodListModel) {
                        val videos = videoAuthorModel.data
                        // Null data is dropped here, while an empty list becomes the empty state
                        // or the end of the list depending on the offset.
                        if (videoAuthorModel.error == 0 && getView() != null && videos != null) {
                            if (videos.isNotEmpty()) {
                                getView()?.appendVideos(videos)
                            } else {
                                if (pageOffset == 0) {
                                    // do show placeholder
                                    getView()?.showEmptyState()
                                } else {
                                    // do dismiss loading more
                                    getView()?.refreshVideoListAll()
                                }
                            }
                        }
                    }
                })
    }
}
