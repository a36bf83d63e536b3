/*
 * Small helpers for backend callers: a presence check, and a wrapper that turns any Exception
 * thrown by a request into ApiResult.Error, so callers branch on the result instead of catching.
 */
package app.common.util.ext

import com.ereewqrer.fsf.reqrsdfd.mxndggsgs.ApiResult

/** True when the value holds something: not null, and not an empty text or collection. */
fun isValid(value: Any?): Boolean =
    value != null && !(value is CharSequence && value.isEmpty()) && !(value is Collection<*> && value.isEmpty())

/** Runs a request; a thrown exception becomes an Error result. */
suspend fun <T> safeApiCall(block: suspend () -> ApiResult<T>): ApiResult<T> =
    try {
        block()
    } catch (e: Exception) {
        ApiResult.Error(e)
    }
