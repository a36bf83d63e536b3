package com.tellara.vvdrere.caridentify

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** * 查询文件任务
 */
fun TESJSGEFO.QueryFileCoroutine(id: Int) {
    // A fresh MutableLiveData replaces the previous photo holder before the query runs.
    setPhotoBean(MutableLiveData())
    // viewModelScope cancels this work when the ViewModel is cleared.
    viewModelScope.launch {
        FileQueryCoroutine()
    }
}
