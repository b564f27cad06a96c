/*
 * Response model whose nested data carries an Int silver that stays 0 when absent.
 */
package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.BaseModel

class FishBallModel : BaseModel() {
    var data: DataEntity? = null
    var msg: String? = null
    class DataEntity {
        var silver: Int = 0
    }
}
