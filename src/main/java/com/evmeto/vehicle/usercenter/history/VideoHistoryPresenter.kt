package com.evmeto.vehicle.usercenter.history

import app.ui.lazyfragment.WeakViewPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class VideoHistoryPresenter : WeakViewPresenter<HistoryVideoFragment>() {

    fun loadHistory() {
        // getVideos() runs right here on the calling thread. subscribeOn only moves where the
        // value is emitted.
        Observable.just(VideoHistory.instance.getVideos())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                if (it.isNullOrEmpty()) {
                    view?.setupScrollListener()
                } else {
                    view?.setVideoList(it)
                }
            })
    }
}
