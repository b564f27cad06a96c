/*
 * Gson-mapped summary of an omnibus entry with its id, title, background picture, two category ids
 * and two counts, all of them nullable Strings.
 */
package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ChosenBean : Serializable {

    @SerializedName("omnibus_id")
    var omnibusId: String? = null
    @SerializedName("omnibus_title")
    var omnibusTitle: String? = null
    @SerializedName("omnibus_bg_pic")
    var omnibusBgPic: String? = null
    /**
     * cid1 and cid2 are Strings here, while ReplayVideoBean declares the same keys as Int, so
     * comparing ids across the two beans needs a conversion first.
     */
    @SerializedName("cid1")
    var cid1: String? = null
    @SerializedName("cid2")
    var cid2: String? = null
    /**
     * view_num and vod_num are Strings too, so sorting or summing them needs parsing, and a
     * missing key leaves them null.
     */
    @SerializedName("view_num")
    var viewNum: String? = null
    @SerializedName("vod_num")
    var vodNum: String? = null

    override fun toString(): String {
        return "ChosenBean{" +
                "omnibusId='" + omnibusId + '\''.toString() +
                ", omnibusTitle='" + omnibusTitle + '\''.toString() +
                ", omnibusBgPic='" + omnibusBgPic + '\''.toString() +
                ", cid1='" + cid1 + '\''.toString() +
                ", cid2='" + cid2 + '\''.toString() +
                ", viewNum='" + viewNum + '\''.toString() +
                ", vodNum='" + vodNum + '\''.toString() +
                '}'.toString()
    }
}
