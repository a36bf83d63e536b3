package com.ereewqrer.fsf.reqrsdfd.mxndggsgs

/** The outcome of a backend request. */
abstract class ApiResult<out T> {
    data class Success<out T>(val data: T) : ApiResult<T>()
    data class ErrorMessage(val message: String) : ApiResult<Nothing>()
    data class Error(val exception: Exception) : ApiResult<Nothing>()
}
