/*
 * Response model holding a list of category items behind explicit getter and setter functions.
 * Gson writes the private fields directly, so the getters can still return null.
 */
package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.BaseModel

class HeaderCateModel : BaseModel() {
    // Nullable backing fields; the setters only accept non-null values
    private var data: List<DataEntity>? = null
    private var msg: String? = null

    fun getData(): List<DataEntity>? = data

    fun setData(data: List<DataEntity>) {
        this.data = data
    }

    fun getMsg(): String? = msg

    fun setMsg(msg: String) {
        this.msg = msg
    }

    /**
     * Non-null fields start as "" or 0 and keep those values when their keys are absent.
     * short_name and the push_* fields stay null.
     */
    class DataEntity {

        var cate_name: String = ""
        var icon: String = ""//图标的URL
        var cate_id: Int = 0
        var level: Int = 0
        var short_name: String?=null
        var hover_icon: String = ""
        var tab_id: Int = 0
        var push_ios: String?=null
        var push_vertical_screen: String?=null
        var push_nearby: String?=null
    }
}
