/*
 * Response wrapper whose data key deserializes into one AuthorShowListBean, or null when the key
 * is absent.
 */
package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.BaseModel
import com.google.gson.annotations.SerializedName

class AuthorShowListModel : BaseModel() {
    @SerializedName("data")
    var data: AuthorShowListBean? = null

}
