/*
 * Loads the top search keywords from the search API and hands them to the attached
 * SearchHotFragment, or gives the fragment a message to show instead. Callbacks that arrive after
 * the view is gone or after the call was cancelled are dropped.
 */
package com.evmeto.vehicle.search

import app.api.ApiServices
import app.ui.lazyfragment.WeakViewPresenter
import com.evmeto.httpservice.model.SearchHotModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchHotPresenter : WeakViewPresenter<SearchHotFragment>() {

    fun loadHotSearch() {
        ApiServices.getSearchApi().fetchTopKeywords().enqueue(object : Callback<SearchHotModel>{

            override fun onResponse(call: Call<SearchHotModel>, response: Response<SearchHotModel>) {
                view?.let {
                    if (call.isCanceled) return
                    val model = response.body()
                    val data = model?.data
                    // A missing body, missing data or an empty list all show the no-data message,
                    // and this check runs before the error code is looked at.
                    if (model == null || data == null || data.isEmpty()) {
                        return it.hideHotResults("未获取到数据")
                    }
                    if (model.error == 0) {
                        // At most 15 keywords are shown; a list of 20 is cut to its first 15.
                        if (data.size >15) it.showHotSearch(data.subList(0, 15))
                        else it.showHotSearch(data)
                    } else {
                        it.hideHotResults(model.msg ?: "未获取到数据")
                    }
                }
            }

            override fun onFailure(call: Call<SearchHotModel>, t: Throwable) {
                view?.let {
                    if (call.isCanceled)return
                    it.hideHotResults("网络错误")
                }
            }
        })
    }

    fun showHistory() {
        view!!.updateHistory(SearchHistoryHelper.getKeywords())
    }
}
