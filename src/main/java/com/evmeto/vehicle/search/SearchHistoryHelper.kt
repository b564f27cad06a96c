/*
 * Keeps recent search keywords newest-first in memory and stores them as a JSON array in a
 * KvStore, which is read once when the object is first used.
 */
package com.evmeto.vehicle.search

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.evmeto.lib.utils.KvStore

object SearchHistoryHelper {

    private val keywords = ArrayList<String>()

    private val storage: KvStore by lazy {
        KvStore.getStore("SearchKeywordsHistory")
    }

    init {
        val keywordsStr = storage.getString("keywords")
        val histories = try {
            JSON.parseArray(keywordsStr, String::class.java)
        } catch (e: JSONException) {
            emptyList()
        }
        keywords.addAll(histories ?: emptyList())
    }

    fun addKeyword(keyword: String) {
        if (keywords.contains(keyword)) {
            // Moves a repeated keyword to the front instead of duplicating it. For example, [a, b,
            // c] plus b gives [b, a, c]. Only the first 8 are stored or returned.
            keywords.remove(keyword)
        }
        keywords.add(0, keyword)
        val value = JSON.toJSONString(keywords.take(8))
        storage.putString("keywords", value)
    }

    fun getKeywords(): List<String> {
        return keywords.take(8)
    }

    fun clear() {
        keywords.clear()
        storage.clear()
    }
}
