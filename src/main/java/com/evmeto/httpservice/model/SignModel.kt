/*
 * Response model that keeps its data list private, returns it as List<*> and accepts only a
 * non-null list in the setter.
 */
package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.BaseModel

class SignModel : BaseModel(){
    private var data: List<String>? = null
    var msg: String? = null

    fun getData(): List<*>? {
        return data
    }

    fun setData(data: List<String>) {
        this.data = data
    }
}
