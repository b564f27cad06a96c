package com.evmeto.vehicle.homepage.recommend

import com.evmeto.httpservice.model.LiveCate2Bean

/**
 * Ids are converted to strings; only iconSmall is carried over, and iconBig is not used.
 */
fun RecCategory.toLiveCate2Bean(): LiveCate2Bean {
    return LiveCate2Bean().apply {
        setCate1Id(this@toLiveCate2Bean.cid1.toString())
        setCate2Id(this@toLiveCate2Bean.cid2.toString())
        setCate2Name(this@toLiveCate2Bean.name)
        setResId(this@toLiveCate2Bean.iconSmall)
    }
}
