package com.tellara.vvdrere.caridentify

import com.tellara.vvdrere.vdsysfsf.CameraViewModel as TESJSGEFO
import com.ereewqrer.fsf.reqrsdfd.mxndggsgs.ApiResult as TESJSGEAE
import com.ereewqrer.fsf.reqrsdfd.StretchRestoreResponse as DocumentResultBean
import java.util.HashMap

// 发起拉伸恢复请求并返回结果
suspend fun TESJSGEFO.StretchRestoreResultCoroutine(token: String, params: HashMap<String, String>): TESJSGEAE<DocumentResultBean> {
    // Returns the repository result unchanged; the caller chooses the dispatcher.
    return this.repository.stretchRestore(token, params)
}
