package com.terwksjs.jxhss.rwrrss

/** The backend's envelope: a status code, its message and the payload (absent on some answers). */
class ApiResponse<T>(val code: Int, val message: String, val data: T)
