/*
 * Builds the ordered home tab list by zipping four sources: fixed default tabs, first-level
 * category tabs, second-level category tabs and a trailing video tab. First-level tabs come from
 * the hot-category request matched against RegularCateManager's list. Second-level tabs come from
 * the full category request with some entries removed. Both requests are wrapped so that a failure
 * or null body still yields one empty list, which lets the zip emit.
 */
package com.evmeto.vehicle.homepage

import app.api.ApiFactory
import app.ui.lazyfragment.WeakViewPresenter
import com.evmeto.httpservice.model.HeaderCateModel
import com.evmeto.httpservice.model.HeaderHotCateModel
import com.evmeto.vehicle.application.session.RegularCateManager
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.functions.Function4
import io.reactivex.schedulers.Schedulers

/**
 * 主页面导航数据获取
 */
class HomeTabLoader : WeakViewPresenter<MainFragment>() {

    /**
     * 加载服务器端的分区
     */
    private fun loadLocalRemoteCateTabs(): Observable<List<HomeTabItem>> {
        // allCates is read when this method runs, not at subscription, so later changes to the
        // local list are not seen here.
        val local = Observable.just(RegularCateManager.allCates)
        // Pairs the local list with the single hot-category emission, merges them, then maps each
        // kept entry to a FirstLevelCateTab.
        return Observable.zip(local, fetchHotCates(), LocalRemoteCateMerger)
                .map(TabListMapper)
    }

    private fun fetchCate2Tabs(): Observable<List<HomeTabItem>> {
        // Each subscription starts a fresh category request; entries become SecondLevelCateTab
        // items in server order.
        return Observable.create(LocalCateFetcher)
                .map(CateTabMapper)
    }

    private fun fetchHotCates(): Observable<List<HeaderCateModel.DataEntity>> {
        return Observable.create(HotCateFetcher)
    }

    /**
     * Emits one list once all four sources have emitted, ordered as defaults, first-level tabs,
     * second-level tabs, then VideoTab.
     */
    fun loadTabs(): Observable<List<HomeTabItem>> {
        val defaultTabs: Observable<List<HomeTabItem>> =
                Observable.just(listOf(CategoryTab(), MineTab(), HotTab(), AllLiveTab()))
        val cate1Tabs: Observable<List<HomeTabItem>> = loadLocalRemoteCateTabs()

        val cate2Tabs: Observable<List<HomeTabItem>> = fetchCate2Tabs()

        val lastTabs: Observable<List<HomeTabItem>> = Observable.just(listOf(VideoTab()))
        // Zip needs one item from every source, so a source that never emitted would hold back the
        // whole list; the fetchers emit even on error for that reason.
        return Observable.zip(defaultTabs, cate1Tabs, cate2Tabs, lastTabs, TabListCombiner)
    }

    /**
     * Turns the hot-category call into one emission on the main thread: the body's data, or an
     * empty list if data is null or the call fails, then completion.
     */
    object HotCateFetcher : ObservableOnSubscribe<List<HeaderCateModel.DataEntity>> {

        override fun subscribe(emitter: ObservableEmitter<List<HeaderCateModel.DataEntity>>) {
            ApiFactory.getHeaderService().fetchHotTabCates()
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<HeaderHotCateModel> {
                        override fun onComplete() {

                        }

                        override fun onSubscribe(d: Disposable) {

                        }

                        override fun onNext(t: HeaderHotCateModel) {
                            emitter.onNext(t.data ?: emptyList())
                            emitter.onComplete()
                        }

                        override fun onError(e: Throwable) {
                            emitter.onNext(emptyList())
                            emitter.onComplete()
                        }
                    })

        }


    }

    /**
     * Converts cate_id and tab_id with toString for each entry; an empty input gives an empty
     * list.
     */
    object CateTabMapper : Function<List<HeaderCateModel.DataEntity>, List<HomeTabItem>> {
        override fun apply(it: List<HeaderCateModel.DataEntity>): List<HomeTabItem> {
            val result = mutableListOf<HomeTabItem>()
            it.forEach {
                result.add(SecondLevelCateTab(it.cate_name, it.cate_id.toString(), it.tab_id.toString()))
            }
            return result
        }

    }

    /**
     * Same one-shot wrapper as HotCateFetcher, but for the full category list, filtered before
     * emitting.
     */
    object LocalCateFetcher : ObservableOnSubscribe<List<HeaderCateModel.DataEntity>> {

        override fun subscribe(emitter: ObservableEmitter<List<HeaderCateModel.DataEntity>>) {
            ApiFactory.getHeaderService().fetchTabCates().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<HeaderCateModel> {
                        override fun onComplete() {
                        }

                        override fun onSubscribe(d: Disposable) {
                        }

                        override fun onNext(t: HeaderCateModel) {
                            val data = t.getData()
                            if (data != null) {
                                // Entries with cate_id 20 or with this exact cate_name are
                                // dropped, so they never become second-level tabs.
                                emitter.onNext(data.filter { (it.cate_id != 20)
                                        && (it.cate_name != "语音互动") })
                            } else emitter.onNext(emptyList())
                            emitter.onComplete()
                        }

                        override fun onError(e: Throwable) {
                            emitter.onNext(emptyList())
                            emitter.onComplete()
                        }
                    })
        }
    }

    /**
     * Concatenates the four lists in argument order without removing duplicates; loadTabs passes
     * the first-level tabs as the second argument, whatever the parameter is called.
     */
    object TabListCombiner : Function4<List<HomeTabItem>,
            List<HomeTabItem>, List<HomeTabItem>, List<HomeTabItem>, List<HomeTabItem>> {

        override fun apply(defaultTabs: List<HomeTabItem>, cate2Tabs: List<HomeTabItem>,
                           cate1Tabs: List<HomeTabItem>,
                           lastTabs: List<HomeTabItem>): List<HomeTabItem> {
            val allTabs = mutableListOf<HomeTabItem>()
            allTabs.addAll(defaultTabs)
            allTabs.addAll(cate2Tabs)
            allTabs.addAll(cate1Tabs)
            allTabs.addAll(lastTabs)

            return allTabs
        }
    }


    object TabListMapper : Function<List<HeaderCateModel.DataEntity>, List<HomeTabItem>> {
        override fun apply(dataList: List<HeaderCateModel.DataEntity>): List<HomeTabItem> {
            val list = mutableListOf<HomeTabItem>()
            for (data in dataList) {
                list.add(FirstLevelCateTab(data.cate_name, data.cate_id.toString(), data.tab_id.toString()))
            }
            return list
        }
    }

    /**
     * Keeps remote hot categories whose cate_id, as a string, equals some local cateId, in remote
     * order.
     */
    object LocalRemoteCateMerger : BiFunction<List<RegularCateManager.RegularCateModel>,
            List<HeaderCateModel.DataEntity>,
            List<HeaderCateModel.DataEntity>> {
        override fun apply(local: List<RegularCateManager.RegularCateModel>,
                           remote: List<HeaderCateModel.DataEntity>): List<HeaderCateModel.DataEntity> {
            // An empty remote list gives an empty result, so no first-level tabs appear.
            val result = if (!remote.isEmpty()) {
                val localCateIds = mutableListOf<String>()
                local.forEach { cate -> localCateIds.add(cate.cateId) }
                val resultRemote = mutableListOf<HeaderCateModel.DataEntity>()
                remote.forEach {
                    if (localCateIds.contains(it.cate_id.toString()))
                        resultRemote.add(it)
                }
                // With no match, only the first remote entry is kept; e.g. local ids 3 and 7 with
                // remote ids 1, 7, 3 give 7, 3, while local id 9 alone gives just id 1.
                if (resultRemote.isEmpty()) listOf(remote[0]) else resultRemote
            } else emptyList<HeaderCateModel.DataEntity>()
            return result
        }
    }
}
