/*
 * Response model whose data holds a list of DataBean items. Each item carries a type string plus
 * optional video, topic and chosen objects. The isNull override reports an empty response.
 * toString nests the inner classes' toString output for logging.
 */
package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class VideoModel : Serializable, BaseModel() {
    @SerializedName("data")
    var data: ListBean? = null

    /**
     * Returns true when data is missing, its list is missing, or the list has zero elements, so a
     * response with data but an empty list counts as empty.
     */
    override fun isNull(): Boolean {
        val dataBeans: List<*>? = data?.list
        return null == dataBeans || dataBeans.isEmpty()
    }

    override fun toString(): String {
        return "VideoModel{" +
                "data=" + data +
                '}'
    }

    class ListBean : Serializable {
        @SerializedName("list")
        var list: List<DataBean>? = null
        override fun toString(): String {
            return "ListBean{" +
                    "list=" + list +
                    '}'
        }
    }

    /**
     * Carries the raw type string next to three optional payload objects, all nullable and filled
     * only from keys present in the JSON.
     */
    class DataBean : Serializable {
        @SerializedName("type")
        var type: String? =null

        @SerializedName("video")
        var video: VideoBean? = null

        @SerializedName("topic")
        var topic: TopicBean? =null

        @SerializedName("chosen")
        var chosen: ChosenBean? =null

        override fun toString(): String {
            return "DataBean{" +
                    "type='" + type + '\'' +
                    ", video=" + video +
                    ", topic=" + topic +
                    ", chosen=" + chosen +
                    '}'
        }
    }
}
