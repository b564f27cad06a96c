/*
 * Wraps one grid entry and derives its row kind from the payload: 1 for a String title, 2 for a
 * LiveCate2Bean, 3 for anything else.
 */
package com.evmeto.vehicle.homepage.allcategory

import com.evmeto.httpservice.model.LiveCate2Bean
import com.evmeto.lib.recyclerview.adapter.entity.ItemCountable

data class MultiLiveCateBean<T>(
        val data: T
) : ItemCountable {

    override fun getCount(): Int {
        return when (data) {
            is LiveCate2Bean -> {//二级分类
                2
            }
            is String -> {//一级分类标题
                1
            }
            else -> {//更多
                3
            }
        }
    }
}
