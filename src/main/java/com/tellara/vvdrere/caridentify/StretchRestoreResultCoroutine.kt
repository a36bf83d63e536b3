/*
 * Passes token and params unchanged to the view model's repository.
 */
package com.tellara.vvdrere.caridentify

import com.tellara.vvdrere.vdsysfsf.CameraViewModel
import com.ereewqrer.fsf.reqrsdfd.mxndggsgs.ApiResult
import com.ereewqrer.fsf.reqrsdfd.StretchRestoreResponse
import java.util.HashMap

// 发起拉伸恢复请求并返回结果
suspend fun CameraViewModel.StretchRestoreResultCoroutine(token: String, params: HashMap<String, String>): ApiResult<StretchRestoreResponse> {
    // There is no dispatcher switch here; StretchRestoreCoroutine supplies Dispatchers.IO.
    return this.repository.stretchRestore(token, params)
}
