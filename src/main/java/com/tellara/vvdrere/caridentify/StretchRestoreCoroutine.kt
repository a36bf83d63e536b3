/*
 * Runs the stretch-restore request on the IO dispatcher and, on success, publishes its data to
 * documentResult.
 */
package com.tellara.vvdrere.caridentify

import com.tellara.vvdrere.vdsysfsf.CameraViewModel
import com.ereewqrer.fsf.reqrsdfd.mxndggsgs.ApiResult
import com.ereewqrer.fsf.reqrsdfd.StretchRestoreResponse
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun CameraViewModel.StretchRestoreCoroutine(token: String, params: HashMap<String, String>) {
    //在IO调度器上执行StretchRestoreResultCoroutine并等待其结果
    val result = withContext(Dispatchers.IO) {
        StretchRestoreResultCoroutine(token, params)
    }
    // Only Success is handled; any other ApiResult leaves documentResult unchanged.
    when (result) {
        is ApiResult.Success<StretchRestoreResponse> -> {
            // Runs after withContext returns, so it is back on the caller's dispatcher.
            documentResult.value = result.data
        }
    }
}
