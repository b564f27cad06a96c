/*
 * Pages the all-live room list for AllLiveNewFragment in steps of 16 and hands each result back to
 * it, keeping the running offset between calls.
 */
package com.evmeto.vehicle.homepage.alllive

import app.api.ApiServices
import app.ui.lazyfragment.WeakViewPresenter
import com.evmeto.httpservice.model.AllLiveModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
  * 全部直播 Presenter
  */
class AllLivePresenter : WeakViewPresenter<AllLiveNewFragment>() {
    
    private var offset: Int = 0
    private var request: Call<AllLiveModel>? = null

    fun requestLiveList() {
        val params = HashMap<String, String>()
        params["cateType"] = "0"
        params["cateId"] = "0"
        // The offset is sent as it stands and advances only after a non-empty page, so after two
        // full pages the third request asks for offset 32; a failure leaves it unchanged for a
        // retry.
        params["offset"] = "$offset"
        params["limit"] = "16"
        
        val call = ApiServices.liveApi.fetchAllLiveRooms(params)
        call.enqueue(object : Callback<AllLiveModel> {
            override fun onResponse(call: Call<AllLiveModel>, response: Response<AllLiveModel>) {
                // Results are dropped once the call is cancelled or the fragment is detached.
                if (!call.isCanceled && view != null) {
                    handleModel(response.body())
                }
            }

            override fun onFailure(call: Call<AllLiveModel>, t: Throwable) {
                if (!call.isCanceled && view != null) {
                    view?.showNetworkError()
                }
            }
        })
        request = call
    }
    
    private fun handleModel(model: AllLiveModel?) {
        val list = model?.data?.list
        // An empty first page (offset 0) shows the empty view, and an empty later page marks the
        // end of the list.
        if (list == null || list.isEmpty()) {
            // 空数据：首次加载为空时绑定activity，加载更多时显示结束footer
            if (offset == 0) {
                view?.setupScrollListener()
            } else {
                view?.showLiveList(null)
            }
            return
        }
        view?.showLiveList(list)
        offset += 16
    }

    fun resetOffset() {
        offset = 0
    }
    
    /**
     * The request is cancelled before super.detachView, so a late callback sees isCanceled and
     * does nothing.
     */
    override fun detachView() {
        cancelRequest()
        super.detachView()
    }
    
    fun cancelRequest() {
        request?.cancel()
    }
}
