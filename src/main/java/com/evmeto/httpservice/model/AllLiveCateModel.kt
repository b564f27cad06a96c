/*
 * Implements ResponseResult over StartConfigInfo with fixed answers: no error message, never an
 * auth error and never null.
 */
package com.evmeto.httpservice.model

import com.evmeto.httpservice.framework.net.ResponseResult

class AllLiveCateModel : ResponseResult, StartConfigInfo() {
    override fun getErrorMsg(): String? {
        return null
    }

    override fun isAuthError(): Boolean {
        return false
    }

    override fun isNull(): Boolean {
        return false
    }
}
