/*
 * Counts how often each category id has been watched. The counts are loaded once from the
 * key-value store into a map, and every recordWatch bumps one entry and rewrites the whole map as
 * JSON. allCates reads that same map into models, skipping blank ids, in the map's iteration order
 * rather than ordered by count.
 */
package com.evmeto.vehicle.application.session

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.TypeReference
import com.evmeto.lib.dylog.DYLogManager
import com.evmeto.lib.utils.KvStore
import com.evmeto.vehicle.application.log.LogUtil

//观看历史列表
object RegularCateManager {
    //统计用户观看各分类直播间次数
    private var cateCounts: MutableMap<String, Long>? = null

    init {
        try {
            // A missing or unparseable value leaves the map null; the exception is only printed,
            // and the check below then falls back to an empty HashMap, so the map is never null
            // after init.
            val localData = KvStore.getDefault().getString("regularCateList")
            LogUtil.logInfo("RegularCateManager", "init localData = $localData")
            cateCounts = JSON.parseObject(localData, object : TypeReference<HashMap<String, Long>>() {})
            LogUtil.logInfo("RegularCateManager", "init regularCateList = $cateCounts")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (cateCounts == null) {
            cateCounts = HashMap<String, Long>()
        }
    }

    //查询全部
    val allCates: List<RegularCateModel>
        get() {
            val regularCateModels = ArrayList<RegularCateModel>()
            val orDefault = cateCounts ?: LinkedHashMap()
            // Order follows the HashMap iteration, not watch counts or recency.
            for ((key, value) in orDefault) {
                if (!key.isNullOrBlank()) {
                    regularCateModels.add(RegularCateModel(key, value))
                }
            }
            DYLogManager.logInfo("RegularCateManager", "searchAll  = $regularCateModels")
            return regularCateModels
        }


    //更新数据
    fun recordWatch(cateId: String) {
        try {
            // After init the map is never null, so this is the shared map and updates stay in
            // memory. Example: id "5" absent gives 1; a second call gives 2 and stores {"5":2}.
            val orDefault = cateCounts ?: LinkedHashMap()
            if (orDefault.containsKey(cateId)) {
                val watchNum = orDefault[cateId]
                orDefault[cateId] = (watchNum ?: 0L) + 1L
            } else {
                orDefault[cateId] = 1L
            }
            // The whole map is serialized on each call; if writing fails the error is logged, but
            // the in-memory count has already been incremented.
            KvStore.getDefault().putString("regularCateList", JSON.toJSONString(orDefault))
            LogUtil.logInfo("RegularCateManager", "updateModel: regularCateList = $orDefault")
        } catch (e: Exception) {
            LogUtil.logError("RegularCateManager", "updateModel: 数据库更新数据异常 $e")
        }
    }

    class RegularCateModel(val cateId: String, private val watchNum: Long) {
        //需要重载
        override fun toString(): String {
            return "RegularCateModel{" +
                    ", cateId='" + cateId + '\''.toString() +
                    ", watchNum=" + watchNum +
                    '}'.toString()
        }

        /**
         * Two models are equal only when both the id and the count match.
         */
        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o !is RegularCateModel) return false

            return cateId == o.cateId &&
                    watchNum == o.watchNum
        }

        override fun hashCode(): Int {
            var result = cateId.hashCode()
            result = 31 * result + watchNum.hashCode()
            return result
        }
    }

}
