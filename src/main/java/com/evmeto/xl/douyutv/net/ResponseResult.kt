/*
 * Exposes the OkHttp response behind a call result, which may be null.
 */
package com.evmeto.xl.douyutv.net

import okhttp3.Response

interface ResponseResult {
    val response: Response?
}
