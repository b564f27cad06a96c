package com.evmeto.httpservice.framework.net2

import com.evmeto.xl.douyutv.net.Result
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

fun Call<*>.attachCancel(continuation: CancellableContinuation<*>) {
    registerOnCompletion(this, continuation)
}

private fun registerOnCompletion(call: Call<*>, continuation: CancellableContinuation<*>) {
    continuation.invokeOnCancellation {
        // The HTTP call is cancelled only when the coroutine was cancelled; exceptions from cancel
        // are swallowed.
        if (continuation.isCancelled) {
            try {
                call.cancel()
            } catch (ex: Throwable) {
                //ignore
            }
        }
    }
}

suspend inline fun <T : Any?> Call<T>.awaitResult() = suspendCancellableCoroutine<Result<T>> { continuation ->

    enqueue(object : Callback<T> {
        override fun onFailure(call: Call<T>, t: Throwable) {
            // Don't bother with resuming the continuation if it is already cancelled.
            if (continuation.isCancelled) return
            // runCatching wraps the app Result in kotlin.Result, which resumeWith expects.
            continuation.resumeWith(runCatching { Result.Exception(t) })
        }

        override fun onResponse(call: Call<T>?, response: Response<T>) {
            continuation.resumeWith(runCatching {
                // A non-2xx response becomes Error. A 2xx response with a null body, such as 204,
                // becomes Exception.
                if (response.isSuccessful) {
                    response.body()?.let {
                        Result.Ok(it, response.raw())
                    } ?: Result.Exception(NullPointerException("Response body is null"))
                } else
                    Result.Error(HttpException(response), response.raw())
            })
        }
    })
    // This runs after enqueue, so cancelling the coroutine also cancels the in-flight call.
    attachCancel(continuation)

}
