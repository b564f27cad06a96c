/*
 * Converts a RecCategory to a LiveCate2Bean: the ids become decimal strings (cid1 7 gives "7"),
 * and only iconSmall is carried over, as resId.
 */
package com.evmeto.vehicle.homepage.recommend

import com.evmeto.httpservice.model.LiveCate2Bean

fun RecCategory.toLiveCate2Bean(): LiveCate2Bean {
    return LiveCate2Bean().apply {
        cate1Id = this@toLiveCate2Bean.cid1.toString()
        cate2Id = this@toLiveCate2Bean.cid2.toString()
        cate2Name = this@toLiveCate2Bean.name
        resId = this@toLiveCate2Bean.iconSmall
    }
}
