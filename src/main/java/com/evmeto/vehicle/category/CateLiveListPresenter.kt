/*
 * Loads one page of live rooms for a category and reports the result to the attached
 * CateLiveFragment. The request goes through result handling, a switch to the main thread and the
 * caller's lifecycle transformer before the subscriber sees it. The subscriber turns a network
 * error, a missing data block, an empty first page and a filled or empty later page into calls to
 * the view's empty-state or list methods. The page offset is held here but this class never
 * changes it, so the caller must move it between calls.
 */
package com.evmeto.vehicle.category

import app.api.ApiServices
import app.ui.lazyfragment.WeakViewPresenter
import com.evmeto.httpservice.framework.net.HttpServiceHelper
import com.evmeto.httpservice.framework.net.HttpServiceSubscriber
import com.evmeto.httpservice.framework.net.NetError
import com.evmeto.httpservice.model.LiveRoomBean
import com.evmeto.httpservice.model.LiveRoomsModel
import com.trello.rxlifecycle3.LifecycleTransformer

class CateLiveListPresenter : WeakViewPresenter<CateLiveFragment>() {
    val pageSize: Int = 16

    private val allCateId: String = "0"

    var page: Int = 0

    fun loadRooms(cate2_id: String, lifecycleTransformer: LifecycleTransformer<LiveRoomsModel>) {
        // The id "0" matching allCateId asks for room type 0; every other id asks for type 2.
        val roomType: Int = if (cate2_id == allCateId) 0 else 2
        ApiServices.getLiveApi().fetchLiveRooms(roomType, cate2_id, page, pageSize)
                .compose(HttpServiceHelper.handleResultForModel())
                .compose(HttpServiceHelper.thread2Main())
                .compose(lifecycleTransformer)
                .subscribe(object : HttpServiceSubscriber<LiveRoomsModel>() {
                    override fun onNetError(error: NetError) {
                        view?.showEmptyState("网络错误~")
                    }

                    override fun onNext(t: LiveRoomsModel) {
                        val roomData: LiveRoomsModel.LiveRoomsBean? = t.data
                        if (roomData == null) {
                            view?.showEmptyState("网络错误~")
                            return
                        }
                        val liveRoomBeans: List<LiveRoomBean>? = roomData.list
                        // An empty or null list on page 0 shows the empty state; on a later page
                        // it falls to the last branch, which passes the list with false.
                        if ((liveRoomBeans.isNullOrEmpty()) && page == 0) {
                            view?.showEmptyState("找不到相关直播~")
                        } else if (liveRoomBeans != null && !liveRoomBeans.isEmpty()) {
                            view?.showLiveList(liveRoomBeans, true)
                        } else {
                            view?.showLiveList(liveRoomBeans, false)
                        }

                    }

                })
    }
}
