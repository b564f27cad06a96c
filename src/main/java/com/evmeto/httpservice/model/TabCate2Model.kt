/*
 * Wraps a category-list response whose data holds a total and a list of TabCate2Bean entries.
 */
package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.BaseModel
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class TabCate2Model : BaseModel() {
    @SerializedName("data")
    var data: DataBean? = null
        /**
         * The setter is private, so outside code only reads data, and Gson fills it by reflection.
         */
        private set

    /**
     * True when data is null, its list is null, or that list is empty. The total is not consulted.
     */
    override fun isNull(): Boolean
        = data?.cate2Beans == null || data!!.cate2Beans!!.isEmpty()

    class DataBean : Serializable {
        @SerializedName("total")
        var total: String? = null

        @SerializedName("cate2_list")
        var cate2Beans: List<TabCate2Bean>? = null
    }
}
