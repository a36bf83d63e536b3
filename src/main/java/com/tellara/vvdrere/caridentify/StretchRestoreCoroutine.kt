package com.tellara.vvdrere.caridentify

import com.tellara.vvdrere.vdsysfsf.CameraViewModel as TESJSGEFO
import androidx.lifecycle.MutableLiveData
import com.ereewqrer.fsf.reqrsdfd.mxndggsgs.ApiResult as TESJSGEAE
import com.ereewqrer.fsf.reqrsdfd.StretchRestoreResponse as DocumentResultBean
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun TESJSGEFO.StretchRestoreCoroutine(token: String, params: HashMap<String, String>) {
    //在IO调度器上执行StretchRestoreResultCoroutine并等待其结果
    val result = withContext(Dispatchers.IO) {
        StretchRestoreResultCoroutine(token, params)
    }
    // Only Success updates the LiveData; other results leave its value unchanged. Setting value
    // needs the main thread, and withContext resumes on the caller's dispatcher.
    when (result) {
        is TESJSGEAE.Success<DocumentResultBean> -> {
            (documentResult as MutableLiveData<DocumentResultBean>).value = result.data
        }
    }
}
