/*
 * Gson-mapped banner entry holding an image, display fields and ids, plus an isSelected flag
 * without an annotation, which Gson matches by its own name and which defaults to false.
 */
package com.evmeto.httpservice.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class BannerBean : Serializable {

    @SerializedName("image")
    var image: String? = null
    /**
     * The JSON keys id and hashid land in bannerId and hashId; the annotation, not the property
     * name, decides which key is read.
     */
    @SerializedName("id")
    var bannerId: String? = null
    @SerializedName("nickname")
    var nickname: String? = null
    @SerializedName("avatar")
    var avatar: String? = null
    @SerializedName("title")
    var title: String? = null
    @SerializedName("hashid")
    var hashId: String? = null
    @SerializedName("vid")
    var vid: String? = null

    // 标示此数据是否选中
    var isSelected: Boolean = false

    /**
     * Lists every annotated field with Strings quoted but leaves out isSelected, so two banners
     * that differ only in selection print the same.
     */
    override fun toString(): String {
        return "BannerBean{" +
                "image='" + image + '\''.toString() +
                ", bannerId='" + bannerId + '\''.toString() +
                ", nickname='" + nickname + '\''.toString() +
                ", avatar='" + avatar + '\''.toString() +
                ", title='" + title + '\''.toString() +
                ", hashId='" + hashId + '\''.toString() +
                ", vid='" + vid + '\''.toString() +
                '}'.toString()
    }
}
