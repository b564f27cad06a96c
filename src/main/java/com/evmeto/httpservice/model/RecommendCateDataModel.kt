/*
 * Response model where Gson fills the private data and msg by field name, and callers reach them
 * through explicit getters and setters. data holds a list of category groups, and each group has
 * its own RoomBean list.
 */
package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.BaseModel

class RecommendCateDataModel : BaseModel() {
    private var data: DataEntity? = null
    private var msg: String? = null

    fun getData(): DataEntity? {
        return data
    }

    fun setData(data: DataEntity) {
        this.data = data
    }

    fun getMsg(): String? {
        return msg
    }

    fun setMsg(msg: String) {
        this.msg = msg
    }

    /**
     * Chains into the DataEntity, ListEntity and RoomBean toString output.
     */
    override fun toString(): String {
        return "RecommendCateDataModel(data=$data, msg=$msg)"
    }


    class DataEntity {
        var list: List<ListEntity>? = null

        override fun toString(): String {
            return "DataEntity(list=$list)"
        }

        class ListEntity {
            var cate2_id: Int = 0
            var cate2_name:String? = null
            var show_more: Int = 0

            var rooms: List<RoomBean>? = null

            /**
             * Defaults to true and is left out of toString; it changes only if JSON carries an
             * isKnownRegion key or code sets it.
             */
            var isKnownRegion = true

            override fun toString(): String {
                return "ListEntity(cate2_id=$cate2_id, cate2_name=$cate2_name, show_more=$show_more, rooms=$rooms)"
            }


        }
    }

}
