/*
 * Wraps an anchor-only search response: data carries a size and a list of SearchAnchorDataModel
 * entries.
 */
package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.BaseModel

import java.util.ArrayList

class SearchAnchorModel:BaseModel() {
    var data: DataEntity? = null
    var msg: String? = null

    class DataEntity {
        var size = 0
        var anchor: ArrayList<SearchAnchorDataModel>? = null

        override fun toString(): String {
            return "DataEntity(size=$size, anchor=$anchor)"
        }
    }

    /**
     * Printing data nests DataEntity's toString, which prints each anchor through its own
     * override.
     */
    override fun toString(): String {
        return "SearchAnchorModel(data=$data, msg=$msg)"
    }


}
