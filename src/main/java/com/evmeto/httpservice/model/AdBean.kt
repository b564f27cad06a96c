/*
 * Holds one ad entry that Gson fills from JSON keys such as "pic" and "jump", and that can move
 * between Android components either as Serializable or as a Parcel. On the Parcel path,
 * writeToParcel writes six strings, and CREATOR passes the Parcel to the protected constructor,
 * which reads them back in the same order.
 */
package com.evmeto.httpservice.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class AdBean : Serializable, Parcelable {

    @SerializedName(value = "pic")
    var pic: String? = null
    @SerializedName(value = "title")
    var title: String? = null
    // 判断跳转类型
    @SerializedName(value = "type")
    var type: String? = null
    @SerializedName(value = "app_desc")
    var appDesc: String? = null
    @SerializedName(value = "app_name")
    var appName: String? = null
    @SerializedName(value = "jump")
    var jump: String? = null

    /**
     * Reads the fields in exactly the order writeToParcel writes them; swapping any two lines
     * would silently put values into the wrong properties.
     */
    protected constructor(`in`: Parcel) {
        pic = `in`.readString()
        title = `in`.readString()
        type = `in`.readString()
        appDesc = `in`.readString()
        appName = `in`.readString()
        jump = `in`.readString()
    }

    /**
     * Creates an empty instance in code; all six fields start as null until they are set or filled
     * by Gson.
     */
    constructor() {}

    override fun toString(): String {
        return "AdBean{" +
                "pic='" + pic + '\'' +
                ", title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", appDesc='" + appDesc + '\'' +
                ", appName='" + appName + '\'' +
                ", jump='" + jump + '\'' +
                '}'
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.pic)
        dest.writeString(this.title)
        dest.writeString(this.type)
        dest.writeString(this.appDesc)
        dest.writeString(this.appName)
        dest.writeString(this.jump)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AdBean> = object : Parcelable.Creator<AdBean> {
            override fun createFromParcel(source: Parcel): AdBean {
                return AdBean(source)
            }

            override fun newArray(size: Int): Array<AdBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
