/*
 * Reads the stored video history off the main thread and hands it to HistoryVideoFragment on the
 * main thread. The fragment shows the list when it has entries, or calls setupScrollListener when
 * it is null or empty.
 */
package com.evmeto.vehicle.usercenter.history

import app.ui.lazyfragment.WeakViewPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class VideoHistoryPresenter : WeakViewPresenter<HistoryVideoFragment>() {

    fun loadHistory() {
        // getVideos() runs inside the callable, so subscribeOn moves the read to the io thread.
        Observable.fromCallable { VideoHistory.instance.getVideos() }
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
