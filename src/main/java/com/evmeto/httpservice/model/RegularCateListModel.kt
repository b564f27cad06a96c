/*
 * Response model whose data is a list of category entries, with JSON keys matched directly by the
 * snake_case property names.
 */
package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.BaseModel

import java.io.Serializable

class RegularCateListModel : BaseModel() {
    var data: List<DataEntity>? = null
    var msg: String? = null


    class DataEntity : Serializable {
        var cate2_id: Int = 0
        var cate2_name: String? = null
        var cate2_short_name: String? = null
        var icon_url: String? = null

        /**
         * Private, yet Gson still fills it by reflection from "is_vertical"; callers use
         * is_vertical() and set_vertical().
         */
        private var is_vertical: Int = 0
        var push_nearby: Int = 0
        var small_icon_url: String? = null
        var square_icon_url: String? = null

        fun is_vertical(): Int {
            return is_vertical
        }

        fun set_vertical(is_vertical: Int) {
            this.is_vertical = is_vertical
        }
    }
}
