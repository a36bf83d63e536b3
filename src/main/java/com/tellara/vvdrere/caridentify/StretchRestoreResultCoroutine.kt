package com.tellara.vvdrere.caridentify

import com.ereewqrer.fsf.reqrsdfd.mxndggsgs.TESJSGEAE
import java.util.HashMap

// 发起拉伸恢复请求并返回结果
suspend fun TESJSGEFO.StretchRestoreResultCoroutine(token: String, params: HashMap<String, Any>): TESJSGEAE<DocumentResultBean> {
    // Returns the repository result unchanged; the caller chooses the dispatcher.
    return this.getRepository().stretchRestore(token, params)
}
