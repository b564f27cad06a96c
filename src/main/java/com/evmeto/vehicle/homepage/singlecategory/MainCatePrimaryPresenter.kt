/*
 * Fetches subcategory shortcuts and pages of rooms asynchronously through Retrofit and pushes the
 * results to the weakly held fragment. Each callback first drops its result if the call was
 * cancelled or the view is gone, and detachView cancels both in-flight calls so that this check
 * catches them. Rooms are requested 16 per call at the offset held in page, which the fragment
 * advances. An empty reply on the first page shows the empty view, and on later pages it ends
 * paging.
 */
package com.evmeto.vehicle.homepage.singlecategory

import android.text.TextUtils
import com.evmeto.httpservice.model.RoomBean
import com.evmeto.httpservice.model.RoomModel
import com.evmeto.httpservice.model.TabCate2Model
import com.evmeto.vehicle.application.util.parseIntFloor
import app.api.ApiServices
import app.ui.lazyfragment.WeakViewPresenter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainCatePrimaryPresenter : WeakViewPresenter<MainCatePrimaryFragment>() {

    /**
     * Room offset sent with each request; the fragment resets it to 0 and adds 16 after each
     * delivered batch.
     */
    var page: Int = 0
    private var finished = false
    /**
     * Only the latest call of each kind is held, so detachView cancels only those.
     */
    private var tabCall: Call<TabCate2Model>? = null
    private var roomCall: Call<RoomModel>? = null

    fun resetPage() {
        page = 0
    }

    // ── Tab Cates ────────────────────────────────────────────────────────────

    fun loadTabCates(tabId: String) {
        // An empty tabId makes no request, and updateEmptyView(true) returns without showing the
        // empty view.
        if (TextUtils.isEmpty(tabId)) {
            view?.updateEmptyView(true)
            return
        }
        tabCall = ApiServices.getLiveApi().fetchTabCate2s(
            tabId.parseIntFloor()
        )
        tabCall?.enqueue(object : Callback<TabCate2Model> {
            override fun onResponse(call: Call<TabCate2Model>, response: Response<TabCate2Model>) {
                // A cancelled call or a detached view drops the reply.
                if (call.isCanceled || view == null) return
                val model = response.body()
                // A missing body, or one whose isNull() is true, counts as having no categories.
                if (model != null && !model.isNull()) {
                    view?.showTabCates(model)
                } else {
                    finished = true
                    view?.updateEmptyView(true)
                }
            }
            override fun onFailure(call: Call<TabCate2Model>, t: Throwable) {
                if (call.isCanceled || view == null) return
                view?.setupScrollListener()
            }
        })
    }

    // ── Rooms ────────────────────────────────────────────────────────────────

    fun loadRooms(cateLevel: String?, cateId: String?) {
        if (cateLevel.isNullOrEmpty() || cateId.isNullOrEmpty()) return
        // Both ids must be non-empty decimal strings: null or empty ones skip the request
        // silently, and non-numeric ones make Integer.parseInt throw NumberFormatException. The
        // request asks for 16 rooms from offset page, the same step showRooms adds.
        roomCall = ApiServices.getLiveApi().fetchRoomList(
            Integer.parseInt(cateLevel),
            Integer.parseInt(cateId),
            16,
            page,
            "android"
        )
        roomCall?.enqueue(object : Callback<RoomModel> {
            override fun onResponse(call: Call<RoomModel>, response: Response<RoomModel>) {
                if (call.isCanceled || view == null) return
                handleRooms(response.body())
            }
            // A failure stops both the refresh and load-more indicators. On the first page,
            // updateEmptyView(false) shows the empty view if the grid is empty.
            override fun onFailure(call: Call<RoomModel>, t: Throwable) {
                if (call.isCanceled || view == null) return
                view?.setupScrollListener()
                view?.refreshLayout?.finishRefresh()
                view?.refreshLayout?.finishLoadMore()
                if (page == 0) view?.updateEmptyView(false)
            }
        })
    }

    private fun handleRooms(model: RoomModel?) {
        if (model == null || model.isNull()) {
            // No data on the first request ends the refresh and shows the empty view. On later
            // requests it signals the end of the list.
            if (page == 0) {
                view?.refreshLayout?.finishRefresh()
                view?.updateEmptyView(false)
            } else view?.showRooms(null)
            return
        }
        view?.showRooms(parseRooms(model))
    }

    /**
     * Every room gets isShowCate set, but only rooms whose nrt equals "0" are kept, and a null nrt
     * does not match. If 3 of 16 rooms differ, 13 are shown while page still advances by 16.
     */
    private fun parseRooms(model: RoomModel): List<RoomBean> {
        val rooms = ArrayList<RoomBean>()
        for (room in model.data?.list ?: emptyList()) {
            room.isShowCate = true
            if (TextUtils.equals(room.nrt, "0")) rooms.add(room)
        }
        return rooms
    }

    /**
     * Cancelling before detaching means any callback still delivered sees isCanceled and returns.
     */
    override fun detachView() {
        tabCall?.cancel()
        roomCall?.cancel()
        super.detachView()
    }
}
