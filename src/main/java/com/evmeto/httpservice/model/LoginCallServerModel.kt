/*
 * Plain holder of an error code, a message and an untyped data list.
 */
package com.evmeto.httpservice.model

class LoginCallServerModel {
    var error: Int = 0
    var msg: String? = null
    //未定义类
    var data: List<*>? = null
}
