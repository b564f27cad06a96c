/*
 * Fetches one page of category videos through a Retrofit call and hands the result to the attached
 * CateVideoFragment. The call is kept so that detachView can cancel it, and both callbacks drop
 * the result once the call is cancelled or the view is gone. Here page is an item offset that this
 * class moves forward by pageSize after each non-empty result, so repeated loadVideos calls ask
 * for offsets 0, 16, 32 and so on.
 */
package com.evmeto.vehicle.category

import app.api.ApiServices
import app.ui.lazyfragment.WeakViewPresenter
import com.evmeto.httpservice.model.VideoModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CateVideoListPresenter : WeakViewPresenter<CateVideoFragment>() {

    val pageSize: Int = 16

    var page: Int = 0

    private var call: Call<VideoModel>? = null

    fun loadVideos(cate2_id: String) {
        val roomType: Int = if (cate2_id == "0") 0 else 2
        call = ApiServices.getLiveApi().fetchVideoList(roomType, cate2_id, page, pageSize)
        call?.enqueue(object : Callback<VideoModel> {
            override fun onFailure(call: Call<VideoModel>, t: Throwable) {
                // A cancelled call still reaches onFailure, so the check keeps a detached screen
                // from getting an error message.
                if (!call.isCanceled && view != null) {
                    view?.showEmptyState("网络错误~")
                }
            }

            override fun onResponse(call: Call<VideoModel>, response: Response<VideoModel>) {
                if (!call.isCanceled && view != null) {
                    val resultData: VideoModel? = response.body()
                    if (resultData == null) {
                        view?.showEmptyState("网络错误~")
                        return
                    }
                    val listData: List<VideoModel.DataBean>? = resultData.data?.list
                    // An empty first page with error 0 shows the "nothing found" message; a null
                    // list in any other case shows the second message below.
                    if (listData.isNullOrEmpty() && resultData.error == 0 && page == 0) {
                        view?.showEmptyState("找不到相关视频~")
                        return
                    }
                    if (listData == null) {
                        view?.showEmptyState("没有相关视频~")
                        return
                    }
                    if (!listData.isEmpty()) {
                        // The offset grows by the item count rather than by one, e.g. 0 becomes 16
                        // after the first filled page; an empty page leaves it as it is.
                        page += pageSize
                        view?.showVideoList(listData as MutableList<VideoModel.DataBean>, true)
                    } else {
                        view?.showVideoList(listData as MutableList<VideoModel.DataBean>, false)
                    }
                }
            }

        })
    }

    override fun detachView() {
        super.detachView()
        // Cancelling makes any callback that still arrives see isCanceled and skip the view.
        call?.apply {
            cancel()
        }
    }
}
