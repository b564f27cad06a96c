/*
 * Fetches the full category tree on each call and hands the filtered result to the weakly held
 * CategoryFragment. The request is bound to the fragment's lifecycle. Failures and empty results
 * both end in setupScrollListener, and any other result goes to showCategories.
 */
package com.evmeto.vehicle.homepage.allcategory

import app.core.api.ApiFactory
import app.ui.lazyfragment.WeakViewPresenter
import com.evmeto.httpservice.framework.net.ApiSubscriber
import com.evmeto.httpservice.framework.net.NetError
import com.evmeto.httpservice.framework.net.NetTransformers
import com.evmeto.httpservice.model.AllLiveCateModel

class LiveCategoryPresenter : WeakViewPresenter<CategoryFragment>() {

    //获取全部的直播分类
    fun getAllLiveCateDetail() {
        ApiFactory.getXLService()
                .fetchStartPackage()
                .compose(NetTransformers.apiTransformer())
                .compose(NetTransformers.schedulerTransformer())
                .compose(view?.bindToLifecycle())
                .subscribe(object : ApiSubscriber<AllLiveCateModel>() {
                    // With no view attached, the call does nothing.
                    override fun onFail(error: NetError) {
                        view?.setupScrollListener()
                    }

                    override fun onNext(model: AllLiveCateModel) {
                        // A group is kept only if it is non-null, has a non-empty id other than
                        // "18", has a non-empty name and has at least one child, so showCategories
                        // never receives an empty group.
                        val data = model?.cate1List?.asSequence()
                                ?.filterNotNull()
                                ?.filter { it.cate1Id.isNotEmpty() }
                                ?.filter { it.cate1Id != "18" }
                                ?.filter { it.cateName.isNotEmpty() }
                                ?.filter { !it.cate2List.isNullOrEmpty() }
                                ?.toList()

                        if (data.isNullOrEmpty()) {
                            view?.setupScrollListener()
                        } else {
                            view?.showCategories(data)
                        }
                    }
                })
    }

}
