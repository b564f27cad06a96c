/*
 * Response model with a nullable string list and a message.
 */
package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.BaseModel

class SearchGuessModel : BaseModel() {
    var data: ArrayList<String>? = null
    var msg: String? = null
}
