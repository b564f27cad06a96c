/*
 * Wraps a site-wide search response, whose data holds one result list per kind beside a message.
 */
package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.BaseModel

import java.util.ArrayList

/**
 * 搜索全站model
 */
class SearchAllModel:BaseModel(){

    var data: DataEntity? = null
    var msg: String? = null

    class DataEntity {

        /**
         * Each count is a plain field; nothing here ties it to its list's size, and absent lists
         * stay null.
         */
        var size: Int = 0
        var correct_value: String? = null
        var correct_type: Int = 0
        var videocnt: Int = 0
        var livecnt: Int = 0
        var catecnt: Int = 0
        var anchorcnt: Int = 0
        var video: ArrayList<SearchVideoDataModel>? = null
        var live: ArrayList<SearchLiveDataModel>? = null
        var cate: ArrayList<SearchCateDataModel>? = null
        var anchor: ArrayList<SearchAnchorDataModel>? = null
        var idmatch: ArrayList<SearchRoomDataModel>? = null
    }

}
