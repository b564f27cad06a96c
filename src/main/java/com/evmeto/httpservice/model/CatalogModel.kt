/*
 * Response wrapper that reads the data key as a nullable list of VideoCate1Bean.
 */
package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.BaseModel
import com.google.gson.annotations.SerializedName

class CatalogModel : BaseModel() {

    @SerializedName("data")
    var data: List<VideoCate1Bean>? = null


}
