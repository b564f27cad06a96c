package com.evmeto.xl.douyutv.net

/**
 * Any result that is not Ok yields null.
 */
inline fun <T> Result<T>.getOrNull(): T? = if (this is Result.Ok) value else null

inline fun <T : Any> Result<T>.getOrDefault(default: T) = getOrNull() ?: default

/**
 * A given throwable overrides the stored exception in both failure cases.
 */
inline fun <T> Result<T>.getOrThrow(throwable: Throwable? = null) = when (this) {
    is Result.Ok -> value
    is Result.Error -> throw throwable ?: exception
    is Result.Exception -> throw throwable ?: exception
}

/**
 * Outcome of a Retrofit call: Ok with the body of a 2xx response, Error for any other status,
 * Exception when no response could be read.
 */
sealed class Result<out T> : ResponseResult {

    class Ok<out T>(val value: T, override val response: okhttp3.Response) : Result<T>() {
        override fun toString() = "Result.Ok{value=$value, response=$response}"
    }

    class Error(val exception: retrofit2.HttpException, override val response: okhttp3.Response) : Result<Nothing>() {
        override fun toString() = "Result.Error{exception=$exception}"
    }

    class Exception(val exception: Throwable) : Result<Nothing>() {
        override val response: okhttp3.Response? = null

        override fun toString() = "Result.Exception{exception=$exception}"
    }
}
