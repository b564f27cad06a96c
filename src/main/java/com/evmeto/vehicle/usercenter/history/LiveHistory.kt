/*
 * Keeps one record per watched live room, stored as a JSON array under the key "roomIds" of a
 * KvStore, and turns it into LiveBean lists for display. The set is loaded once when the object
 * initialises. Each saveHistory rewrites the whole array, and clearHistory empties both memory and
 * store. getMergedLiveBeans zips the local list, newest first, with a single batch request for the
 * same room ids. LiveBeanMerger then lets server data replace local entries while keeping local
 * order.
 */
package com.evmeto.vehicle.usercenter.history

import android.os.Build
import app.api.ApiServices
import com.alibaba.fastjson.JSON
import com.evmeto.httpservice.model.LiveBean
import com.evmeto.httpservice.model.LiveHistoryBean
import com.evmeto.httpservice.model.LiveHistoryModel
import com.evmeto.lib.utils.KvStore
import com.evmeto.vehicle.application.log.LogUtil
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.functions.BiFunction
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList
import java.util.HashSet
import java.util.function.Predicate

object LiveHistory {

    val instance get() = this
    /**
     * Each read builds a new zipped Flowable; the batch request itself starts only when it is
     * subscribed.
     */
    val mergedLiveBeans @JvmName("mergedLiveBeans") get() = getMergedLiveBeans()

    private val storage: KvStore by lazy {
        KvStore.getStore("WatchedLiveHistoryNew")
    }

    /**
     * LiveHistoryItem equality uses roomId alone, so the set keeps one entry per room, and the
     * insertion-ordered set keeps the latest saved room last.
     */
    private val historyItems = mutableSetOf<LiveHistoryItem>()

    init {
        // A parse failure is logged and leaves the history empty; a null array or null elements
        // add nothing.
        val content = storage.getString("roomIds")
        LogUtil.logInfo("debug10", "从kv中读到的数据: $content")
        val tempItems = try {
            JSON.parseArray(content, LiveHistoryItem::class.java)
        } catch (e: Exception) {
            LogUtil.logInfo("debug10", "观看历史数据解析失败了,error: ${e.message}")
            null
        }
        tempItems?.forEach {
            if (it != null) {
                historyItems.add(it)
            }
        }
    }

    fun saveHistory(room: LiveHistoryItem) {
        LogUtil.logInfo("debug10", "saveHistory start")
        // removeIf exists only from API 24. Without the removal, add would keep the older equal
        // item and discard the new timestamp and names. Below API 24 the stdlib removeAll is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            historyItems.removeIf(SameRoomPredicate(room))
        } else {
            historyItems.removeAll { it.roomId == room.roomId }
        }
        historyItems.add(room)
        // The whole set is serialised on every save, so the stored array mirrors memory
        // afterwards.
        val content = JSON.toJSONString(historyItems)
        storage.putString("roomIds", content)
        LogUtil.logInfo("debug10", "saveHistory success content: $content")
    }

    fun getRoomIds(): List<String?> {
        return historyItems.map { it.roomId }
    }

    fun hasHistory(): Boolean {
        return historyItems.size > 0
    }

    fun getMergedLiveBeans(): Flowable<List<LiveBean>> {
        // zip waits for one list from each side and hands both to LiveBeanMerger.
        return Flowable.zip(getLocalLiveBeans(), getRemoteLiveBeans(), LiveBeanMerger)
    }

    fun getLocalLiveBeans(): Flowable<List<LiveBean>> {
        // reversed() copies the set at call time, so the newest saved room comes first and later
        // saves don't change this emission.
        return Flowable.just(historyItems.reversed())
            .map {
                it.map { item ->
                    LiveBean().apply {
                        avatar = item.avatar
                        room_id = item.roomId
                        room_name = item.roomName
                        nickname = item.nickname
                    }
                }
            }
    }

    fun getRemoteLiveBeans(): Flowable<List<LiveBean>> {
        LogUtil.logInfo("debug10", "obRemoteHistoryData")
        if (!hasHistory()) {
            return Flowable.just(emptyList())
        }
        // A list's toString gives "[a, b]", and dropping the brackets leaves the comma-and-space
        // separated ids sent to fetchRoomBatch; for ids "12" and "34" the argument is "12, 34".
        val roomIds = getRoomIds().toString()
        val roomIdsString = roomIds.substring(1, roomIds.length - 1)
        if (roomIdsString.isEmpty()) {
            return Flowable.just(emptyList())
        }
        return Flowable.create(RemoteHistorySubscriber(roomIdsString), BackpressureStrategy.LATEST)
            .map {
                it.map { bean ->
                    LiveBean().apply {
                        nickname = bean.nickname
                        room_name = bean.room_name
                        show_status = bean.show_status.toString()
                        room_id = bean.room_id.toString()
                        avatar = bean.avatar
                    }
                }
            }
    }

    fun clearHistory() {
        historyItems.clear()
        // Clearing memory and store together stops the next initialisation from reloading old
        // rooms.
        storage.clear()
    }

    fun getWatchTimestamp(roomId: String): Long {
        // Falls back to the current time when the room isn't in the history or its stored
        // timestamp is null.
        return historyItems.firstOrNull {
            it.roomId == roomId
        }?.watchTimestamp ?: System.currentTimeMillis()
    }

    // Joins local and remote entries, keeping the first bean seen for each room id
    private object LiveBeanMerger : BiFunction<List<LiveBean>, List<LiveBean>, List<LiveBean>> {
        /**
         * Local order goes first, and a room present in both lists takes its remote bean. Beans
         * with a null room_id also collapse to the first one.
         */
        override fun apply(local: List<LiveBean>, remote: List<LiveBean>): List<LiveBean> {
            val merged = mutableListOf<LiveBean>()
            val remoteById = remote.associateBy { it.room_id }
            // Example: local [A, B] and remote [B', C] give merged [A, B', B', C], which the loop
            // below reduces to [A, B', C].
            merged.addAll(local.map { remoteById[it.room_id] ?: it })
            merged.addAll(remote)
            val roomIds = HashSet<String?>()
            val resultItems = ArrayList<LiveBean>()
            merged.forEach {
                if (roomIds.add(it.room_id)) {
                    resultItems.add(it)
                }
            }
            return resultItems
        }

    }

    private class RemoteHistorySubscriber(private val roomIds: String) :
        FlowableOnSubscribe<List<LiveHistoryBean>> {
        override fun subscribe(it: FlowableEmitter<List<LiveHistoryBean>>) {
            LogUtil.logInfo("debug10", "请求了接口")
            ApiServices.getLiveApi().fetchRoomBatch(roomIds)
                .enqueue(RemoteHistoryCallback(it))
        }

        private class RemoteHistoryCallback(private val emitter: FlowableEmitter<List<LiveHistoryBean>>) :
            Callback<LiveHistoryModel> {
            override fun onFailure(call: Call<LiveHistoryModel>, t: Throwable) {
                LogUtil.logInfo("debug10", "接口调用失败")
                // Emitting an empty list and completing, instead of signalling an error, lets zip
                // still deliver the local entries.
                emitter.onNext(emptyList())
                emitter.onComplete()
            }

            override fun onResponse(
                call: Call<LiveHistoryModel>,
                response: Response<LiveHistoryModel>
            ) {
                // A non-success status or a missing body or list yields null here, which becomes
                // an empty list.
                val historyModel = response.body()?.data?.list
                LogUtil.logInfo("debug10", "接口返回了数据 size: ${historyModel?.size}")
                emitter.onNext(historyModel ?: emptyList())
                emitter.onComplete()
            }
        }
    }

    /**
     * Applies the same room-id test as the lambda in saveHistory, in the Predicate form that
     * removeIf takes.
     */
    private class SameRoomPredicate(private val item: LiveHistoryItem) : Predicate<LiveHistoryItem> {
        override fun test(it: LiveHistoryItem): Boolean {
            return it.roomId == item.roomId
        }
    }

}
