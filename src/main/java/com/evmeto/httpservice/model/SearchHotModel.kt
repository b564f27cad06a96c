/*
 * Response model with a string list; isNull counts a null or empty list as empty.
 */
package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.BaseModel

class SearchHotModel : BaseModel() {
    var data: List<String>? = null
    var msg: String? = null
    override fun isNull() : Boolean{
        return  data == null || data!!.isEmpty()
    }

}
