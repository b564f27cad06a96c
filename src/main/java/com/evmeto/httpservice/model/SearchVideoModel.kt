/*
 * Response model wrapping a nested entity whose only field is a nullable list of video search
 * results; both levels print their contents through toString.
 */
package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.BaseModel

class SearchVideoModel : BaseModel() {
    var data: DataEntity? = null
    var msg: String? = null
    override fun toString(): String {
        return "SearchVideoModel(data=$data, msg=$msg)"
    }
    class DataEntity {
        var video: ArrayList<SearchVideoDataModel>? = null
        override fun toString(): String {
            return "DataEntity(video=$video)"
        }
    }

}
