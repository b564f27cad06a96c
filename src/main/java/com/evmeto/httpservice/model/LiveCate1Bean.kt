/*
 * Holds a top-level category and its nested second-level categories, read by Gson from JSON;
 * cate1Id and cateName start as empty strings, so a missing key yields "" instead of null.
 */
package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

class LiveCate1Bean : Serializable {
    @SerializedName("cate1_id")
    var cate1Id = ""
    @SerializedName("cate_name")
    var cateName = ""

    @SerializedName("short_name")
    var short_name: String? = null

    @SerializedName("cate2_list")
    var cate2List: ArrayList<LiveCate2Bean>? = null

    /**
     * Nested entries print through LiveCate2Bean.toString.
     */
    override fun toString(): String {
        return "LiveCate1Bean{" +
                "cate1Id='" + cate1Id + '\'' +
                ", cateName='" + cateName + '\'' +
                ", short_name='" + short_name + '\'' +
                ", cate2List=" + cate2List +
                '}'
    }
}
