/*
 * Response model that Gson fills into nested holders: data holds a list of ListEntity category
 * items. Each level overrides toString so the whole tree prints in one string.
 */
package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.BaseModel

class HotCateModel : BaseModel() {

    // Nullable backing fields; the setters only accept non-null values
    private var data: DataEntity? = null
    private var msg: String? = null

    fun getData(): DataEntity? = data

    fun setData(data: DataEntity) {
        this.data = data
    }

    fun getMsg(): String? = msg

    fun setMsg(msg: String) {
        this.msg = msg
    }

    /**
     * Prints the nested tree, for example
     * HotCateModel(data=DataEntity(list=[ListEntity(cate1_id=1, cate2_id=5, cate2_name=x,
     * icon_url=null)]), msg=null).
     */
    override fun toString(): String {
        return "HotCateModel(data=" + data + ", msg=" + msg + ")"
    }

    class DataEntity {
        var list: List<ListEntity>? = null

        /**
         * Prints the list with its own toString, which shows null when the list is absent.
         */
        override fun toString(): String {
            return "DataEntity(list=" + list + ")"
        }

        /**
         * The Int ids default to 0, so an absent id looks the same as an id of 0.
         */
        class ListEntity {
            var cate1_id: Int = 0
            var cate2_id: Int = 0
            var cate2_name: String? = null
            var icon_url: String? = null

            /**
             * Prints the four fields unquoted, with null strings shown as the text null.
             */
            override fun toString(): String {
                return "ListEntity(cate1_id=" + cate1_id + ", cate2_id=" + cate2_id + ", cate2_name=" + cate2_name +
                        ", icon_url=" + icon_url + ")"
            }
        }
    }
}
