/*
 * Reuses HeaderCateModel.DataEntity, so its items share that shape, but exposes public nullable
 * fields.
 */
package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.BaseModel

class HeaderHotCateModel : BaseModel() {
    var data: List<HeaderCateModel.DataEntity>? = null
    var msg: String? = null

}
