/*
 * Response model wrapping one integer status that defaults to 0.
 */
package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.BaseModel

class SignStateModel : BaseModel() {
    var data: DataEntity? = null
    var msg: String? = null

    class DataEntity {
        var status = 0
    }
}
