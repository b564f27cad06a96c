package com.evmeto.vehicle.homepage.allvideo

import app.api.ApiServices
import app.ui.lazyfragment.WeakViewPresenter
import com.evmeto.httpservice.model.VideoModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
  * 全部视频 Presenter
  */
class AllVideoPresenter : WeakViewPresenter<MainVideoFragment>() {

    private var request: Call<VideoModel>? = null
    private var model: VideoModel? = null
    var offset = 0
        private set

    fun requestVideos(isRefresh: Boolean) {
        if (isRefresh) {
            // The offset changes before the request is sent, so MainVideoFragment can read it to
            // tell refresh from load-more.
            offset = 0
        } else {
            // The step of 9 matches the page size below. The offset steps back on failure, so the
            // page is asked for again after a failure. For example, the second load-more asks for offset 18.
            offset += 9
        }

        request = ApiServices.liveApi.fetchRecVideos("video-tv", 9, offset)
        request?.enqueue(object : Callback<VideoModel> {
            override fun onResponse(call: Call<VideoModel>, response: Response<VideoModel>) {
                if (!call.isCanceled) {
                    model = response.body()
                    view?.showVideoList(model)
                }
            }

            override fun onFailure(call: Call<VideoModel>, t: Throwable) {
                if (!isRefresh) {
                    offset -= 9
                }
                if (!call.isCanceled) {
                    view?.setupScrollListener()
                }
            }
        })
    }

    override fun detachView() {
        super.detachView()
        request?.cancel()
    }
}
