/*
 * Response model wrapping a nested entity that holds a size count and a nullable list of live
 * search results.
 */
package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.BaseModel

class SearchLiveModel : BaseModel() {
    var data: DataEntity? = null
    var msg: String? = null
    override fun toString(): String {
        return "SearchLiveModel(data=$data, msg=$msg)"
    }

    class DataEntity {
        /**
         * Defaults to 0 and is set apart from live, so it can differ from the list length.
         */
        var size = 0
        var live: ArrayList<SearchLiveDataModel>? = null

        override fun toString(): String {
            return "DataEntity(size=$size, live=$live)"
        }


    }
}
