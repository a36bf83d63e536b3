package com.tellara.vvdrere.caridentify

import androidx.lifecycle.MutableLiveData
import com.ereewqrer.fsf.reqrsdfd.mxndggsgs.TESJSGEAE
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun TESJSGEFO.StretchRestoreCoroutine(token: String, params: HashMap<String, Any>) {
    //在IO调度器上执行StretchRestoreResultCoroutine并等待其结果
    val result = withContext(Dispatchers.IO) {
        StretchRestoreResultCoroutine(token, params)
    }
    // Only Success updates the LiveData; other results leave its value unchanged. Setting value
    // needs the main thread, and withContext resumes on the caller's dispatcher.
    when (result) {
        is TESJSGEAE.Success<DocumentResultBean> -> {
            (getDocumentResult() as MutableLiveData<DocumentResultBean>).value = result.data
        }
    }
}
