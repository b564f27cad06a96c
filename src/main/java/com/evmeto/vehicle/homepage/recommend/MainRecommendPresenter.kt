/*
 * Loads the recommend page's data from four sources and pushes it into the fragment in one pass.
 * The banner, hot-room and category requests are each wrapped in a Flowable whose source object
 * turns the network result, or its failure, into one item followed by completion. loadData zips
 * these with the watch history, builds a category list headed by a hot-rooms entry, then finishes
 * the refresh layout. The zip subscription is kept in a field so that detachView can dispose it.
 * Hot rooms pass through HasRoomFilter and then RoomMapper to become RoomBean entries, and stream
 * errors go to ErrorLogger.
 */
package com.evmeto.vehicle.homepage.recommend

import android.annotation.SuppressLint
import app.core.api.ApiFactory
import app.ui.lazyfragment.WeakViewPresenter
import com.evmeto.httpservice.model.LiveBean
import com.evmeto.httpservice.model.MainBannerModel
import com.evmeto.httpservice.model.RecoLiveRoomModel
import com.evmeto.httpservice.model.RecommendCateDataModel
import com.evmeto.httpservice.model.RecommendCateDataModel.DataEntity.ListEntity
import com.evmeto.httpservice.model.RoomBean
import com.evmeto.vehicle.application.session.AccountManager
import com.evmeto.vehicle.application.util.disposeQuietly
import com.evmeto.vehicle.usercenter.history.LiveHistory
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function4
import io.reactivex.schedulers.Schedulers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainRecommendPresenter : WeakViewPresenter<MainRecommendFragment>() {

    /**
     * Only the subscription from the latest loadData call is held here, and detachView disposes
     * it.
     */
    private var disposable: Disposable? = null

    private fun fetchBanner(): Flowable<MainBannerModel> {
        return Flowable.create(BannerSource, BackpressureStrategy.LATEST)
    }

    @SuppressLint("CheckResult")
    private fun fetchCateData(): Flowable<RecommendCateDataModel> {
        // subscribeOn makes CateSource.subscribe start the request on the io scheduler, and
        // observeOn delivers its item on the main thread.
        return Flowable.create(CateSource, BackpressureStrategy.LATEST)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    private fun fetchHotRooms(): Flowable<RecoLiveRoomModel> {
        return Flowable.create(HotRoomSource, BackpressureStrategy.LATEST)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Each source emits one item, so zip fires once. A failed or empty request emits an empty
     * model, so the other sources still reach the view.
     */
    fun loadData() {
        // Combines history, banner, hot rooms and categories into one view update
        disposable = Flowable.zip(
                LiveHistory.instance.mergedLiveBeans,
                fetchBanner(),
                fetchHotRooms(),
                fetchCateData(),
                object : Function4<List<LiveBean>, MainBannerModel, RecoLiveRoomModel, RecommendCateDataModel, Boolean> {
                    // Runs once for each zipped tuple and calls the view directly. getView can
                    // return null once the view is detached, so every view call is null-safe.
                    override fun apply(history: List<LiveBean>, banner: MainBannerModel, hotData: RecoLiveRoomModel, cateData: RecommendCateDataModel): Boolean {
                        getView()?.showHistory(history)
                        getView()?.showBanner(banner)
                        val list = ArrayList<ListEntity>()
                        // The hot-rooms entry is added before the server categories, so it always
                        // appears first in the list.
                        ListEntity().run {
                            cate2_name = "热门直播"
                            isKnownRegion = false
                            // Example: if hotData.data holds three entries and one has a null
                            // room, rooms gets two RoomBean. If data is null, rooms stays null.
                            rooms = hotData.data?.asSequence()?.filter(HasRoomFilter)?.map(RoomMapper)?.toList()
                            list += this
                        }
                        // Null entries from the server are dropped. If the data or list is null,
                        // nothing is added and only the hot-rooms entry remains.
                        list += cateData.getData()?.list?.filterNotNull() ?: emptyList()
                        getView()?.setCategories(list)
                        // The Boolean only signals the subscriber, and accept never reads its
                        // value.
                        return true
                    }
                }).subscribe(object : Consumer<Boolean> {
            override fun accept(b: Boolean?) {
                // Reached only after apply has updated the view, so the refresh indicator stops
                // once the content is shown.
                getView()?.getRefreshLayout()?.finishRefresh()
            }
        }, ErrorLogger)
    }

    override fun detachView() {
        super.detachView()
        // Disposing stops a pending zip from calling into the view after detach.
        disposeQuietly(disposable)
    }


    /**
     * Adapts Retrofit's callback-based enqueue to a Flowable emitter. Each callback path emits
     * exactly one item and then completes.
     */
    object BannerSource : FlowableOnSubscribe<MainBannerModel> {

        /**
         * Request failures are not passed on as errors; they emit an empty model.
         */
        override fun subscribe(it: FlowableEmitter<MainBannerModel>) {
            ApiFactory.getVideoService().fetchMainBanners().enqueue(BannerCallback(it))
        }

        class BannerCallback(private val emitter: FlowableEmitter<MainBannerModel>) : Callback<MainBannerModel> {

            override fun onFailure(call: Call<MainBannerModel>, t: Throwable) {
                emitter.onNext(MainBannerModel())
                emitter.onComplete()
            }

            override fun onResponse(call: Call<MainBannerModel>, response: Response<MainBannerModel>) {
                // A response without a body, such as an error status, gives a null body(). It
                // becomes an empty model just as a failure does.
                emitter.onNext(response.body() ?: MainBannerModel())
                emitter.onComplete()
            }
        }

    }

    object CateSource : FlowableOnSubscribe<RecommendCateDataModel> {

        override fun subscribe(emitter: FlowableEmitter<RecommendCateDataModel>) {
            // Both consumers emit one item and then complete, so an error from this request never
            // reaches the zip.
            ApiFactory.getRecommendService().fetchRecCateRooms().subscribe(CateConsumer(emitter), CateErrorConsumer(emitter))
        }

        class CateConsumer(private val emitter: FlowableEmitter<RecommendCateDataModel>) : Consumer<RecommendCateDataModel> {

            override fun accept(t: RecommendCateDataModel) {
                emitter.onNext(t)
                emitter.onComplete()
            }
        }

        class CateErrorConsumer(private val emitter: FlowableEmitter<RecommendCateDataModel>) : Consumer<Throwable> {

            override fun accept(t: Throwable) {
                // Replacing the error with an empty model lets the zip still fire and show the
                // other sections.
                emitter.onNext(RecommendCateDataModel())
                emitter.onComplete()
            }

        }

    }

    object HotRoomSource : FlowableOnSubscribe<RecoLiveRoomModel> {

        override fun subscribe(emitter: FlowableEmitter<RecoLiveRoomModel>) {
            // The hot-room request carries the current auth token. As with the banner, one
            // callback emits a single result.
            ApiFactory.getVideoService().fetchRecLiveRooms(AccountManager.getAuthToken(), 10, 0).enqueue(HotRoomCallback(emitter))
        }

        class HotRoomCallback(private val emitter: FlowableEmitter<RecoLiveRoomModel>) : Callback<RecoLiveRoomModel> {

            override fun onFailure(call: Call<RecoLiveRoomModel>, t: Throwable) {
                emitter.onNext(RecoLiveRoomModel())
                emitter.onComplete()
            }

            override fun onResponse(call: Call<RecoLiveRoomModel>, response: Response<RecoLiveRoomModel>) {
                // A null body falls back to an empty model, whose null data leaves the hot-rooms
                // entry with null rooms.
                emitter.onNext(response.body() ?: RecoLiveRoomModel())
                emitter.onComplete()
            }

        }
    }

    /**
     * Copies six fields from the nested room. With a null room every field would be null, which is
     * why loadData filters with HasRoomFilter first.
     */
    object RoomMapper : (RecoLiveRoomModel.DataBean) -> RoomBean {

        override fun invoke(it: RecoLiveRoomModel.DataBean): RoomBean {
            return RoomBean().apply {
                roomSrc = it.room?.roomSrc
                nickname = it.room?.nickname
                roomName = it.room?.roomName
                roomId = it.room?.roomId
                cate2Name = it.room?.cate2Name
                hn = it.room?.hn
            }
        }

    }

    /**
     * Only prints the stack trace, and the view is not told about the error.
     */
    object ErrorLogger : Consumer<Throwable> {

        override fun accept(e: Throwable) {
            e.printStackTrace()
        }

    }

    /**
     * Keeps only entries whose nested room is non-null.
     */
    object HasRoomFilter : (RecoLiveRoomModel.DataBean) -> Boolean {

        override fun invoke(it: RecoLiveRoomModel.DataBean): Boolean {
            return it.room != null
        }
    }

}
