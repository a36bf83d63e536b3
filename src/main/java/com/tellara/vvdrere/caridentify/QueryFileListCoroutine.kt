package com.tellara.vvdrere.caridentify

import com.tellara.vvdrere.vdsysfsf.CameraViewModel as TESJSGEFO

class QueryFileListCoroutine(
    private val tesjsgefo: TESJSGEFO
) {
    suspend fun invokeSuspend() {
        val photoList = tesjsgefo.photoList
        val dataList = tesjsgefo.repository.queryFiles()
        // Replaced whole after queryFiles returns; a throw keeps the old list.
        photoList.value = dataList
    }
}
