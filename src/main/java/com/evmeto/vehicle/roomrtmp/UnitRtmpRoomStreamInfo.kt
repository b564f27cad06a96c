/*
 * Fetches a signed RTMP stream address for the current room and publishes each result through
 * streamSubject. A load starts from the Intent's room id when the activity is created, when the
 * activity receives a new room id, and on every network change event. A network change reloads
 * roomId using the last stream's rate and cdn. Each load builds an ordered parameter map, signs it
 * with EncryptionUtil and sends the request; if roomId has not changed meanwhile, it stores the
 * stream and emits the Result. The network subscription is made in the constructor and disposed
 * when the activity is destroyed.
 */
package com.evmeto.vehicle.roomrtmp

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import com.evmeto.httpservice.auth.EncryptionUtil
import com.evmeto.httpservice.framework.net2.Apikt
import com.evmeto.httpservice.framework.net2.awaitResult
import com.evmeto.httpservice.model.RtmpStream
import com.evmeto.lib.utils.DYDeviceUtils
import com.evmeto.lib.utils.DYNetUtils
import com.evmeto.lib.utils.ParseUtils
import com.evmeto.vehicle.application.TVApplication
import com.evmeto.vehicle.application.i.BizUnit
import com.evmeto.vehicle.application.log.LogUtil
import com.evmeto.vehicle.application.session.AccountManager
import com.evmeto.xl.douyutv.net.Result
import app.module.impl.EventBus
import app.module.event.rx.bus.NetworkChangeEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import rx.subjects.BehaviorSubject

class UnitRtmpRoomStreamInfo : BizUnit() {

    /**
     * Created in init, so network events are observed from construction until onActivityDestroyed
     * disposes the subscription.
     */
    private var subscription: Disposable? = null

    /**
     * Emits the raw Result, so subscribers see failures as well as streams, and the latest value
     * is replayed to each new subscriber.
     */
    val streamSubject = BehaviorSubject.create<Result<RtmpStream>>()

    /**
     * Set at the start of each load and cleared by clearStream; a reply is applied only if its id
     * still equals this value.
     */
    var roomId: String? = null
        private set

    /**
     * Supplies the default rate and cdn for the next load; it is null after a failure or after
     * clearStream.
     */
    private var stream: RtmpStream? = null

    init {
        subscribeNetworkChanges()
    }

    @SuppressLint("CheckResult")
    private fun subscribeNetworkChanges() {
        subscription = EventBus.getInstance()
            .toObservable(NetworkChangeEvent::class.java)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer {
                    LogUtil.logInfo(
                        "UnitRtmpRoomStreamInfo",
                        "监听到网络变化，重新拉流"
                    )
                    // Uses all the defaults: the current roomId plus the stored stream's rate and
                    // cdn. Before any room is set, roomId is null and the call returns at once.
                    loadStream()
                },
                NoOpErrorConsumer
            )
    }

    fun setStream(rtmpStream: RtmpStream?) {
        stream = rtmpStream
    }

    fun clearStream() {
        this.roomId = null
        stream = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityCreated(activity, savedInstanceState)
        loadStream(activity.intent.getStringExtra("intent_key_rid"))
    }

    override fun onActivityDestroyed(activity: Activity) {
        super.onActivityDestroyed(activity)
        // Disposing stops network-triggered reloads, but a load that has already launched still
        // runs to the end.
        subscription?.takeIf { !it.isDisposed }?.dispose()
    }

    /**
     * Defaults are worked out on each call. For example, if the stored stream has a blank rate and
     * rtmpCdn "x", a call with no arguments uses rate "3" and cdn "x".
     */
    fun loadStream(
        rid: String? = roomId,
        rate: String = stream?.rate.takeUnless { it.isNullOrBlank() } ?: "3",
        cdn: String = stream?.rtmpCdn.takeUnless { it.isNullOrBlank() } ?: "ws",
    ) {
        if (rid.isNullOrBlank()) return
        roomId = rid
        // Loads are never cancelled, so overlapping loads all run; the id check after the request
        // drops any whose rid is no longer roomId.
        GlobalScope.launch(Dispatchers.Main) {
            val data = linkedMapOf(
                Pair("rate", rate),
                Pair("cdn", cdn),
                Pair("token", AccountManager.getAuthToken()),
                Pair("txdw", "0"),
                Pair("hevc", "0"),
                Pair(
                    "device",
                    DYDeviceUtils.getMobileModel()
                ),
                Pair("iar", "0"),
                Pair("ilow", "0"),
                Pair("channel", "dyguanwang"),
                Pair(
                    "net",
                    DYNetUtils.getNetWorkType()
                ),
                Pair("client_sys", "android")
            )

            // linkedMapOf keeps insertion order, so the key array and the value array built from
            // it line up by index for signing.
            val signParams: Array<String> = data.keys.toTypedArray()
            val bean = EncryptionUtil.getRtmpEncrypt(
                TVApplication.getInstance(), ParseUtils.parseCeilIntOrZero(rid), signParams,
                Array(signParams.size) { data[signParams[it]] }
            )
            // These three values are added after signing, so they are not part of the signed set.
            data["cptl"] = bean.cptl
            data["csign"] = bean.csign
            data["amd"] = bean.allData
            // client_sys is included in the signature but is not sent with the request.
            data.remove("client_sys")

            val result = Apikt.getPlayerStream().getPlayerStream(rid, data.toMap())
                .awaitResult()
            // Example: a load for room A starts, then the room switches to B; A's reply finds
            // roomId equal to B and is dropped without touching stream or streamSubject.
            if (rid != roomId) return@launch
            when (result) {
                is Result.Ok -> {
                    setStream(result.value)
                }
                is Result.Exception -> {
                    // Both failure kinds clear the stream, so the next load goes back to the
                    // default rate and cdn.
                    setStream(null)
                }
                is Result.Error -> {
                    setStream(null)
                }
            }

            streamSubject.onNext(result)
        }

    }

    private object NoOpErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            // do nothing
        }
    }
}
