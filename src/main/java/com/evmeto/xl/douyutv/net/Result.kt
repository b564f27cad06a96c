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
