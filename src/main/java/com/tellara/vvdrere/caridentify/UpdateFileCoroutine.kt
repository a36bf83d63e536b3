package com.tellara.vvdrere.caridentify

import com.tellara.vvdrere.vdsysfsf.CameraViewModel as TESJSGEFO
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.data.local.entity.PhotoDaoBean
import kotlinx.coroutines.launch

class UpdateFileCoroutine(
    private val tesjsgefo: TESJSGEFO,
    private val photoDaoBean: PhotoDaoBean,
    private val keyEvent: String
) {
    fun invokeSuspend() {
        // Swapped in before launch, so keyEvent lands on this new instance; observers of the
        // previous one get nothing.
        tesjsgefo.displayText = MutableLiveData()
        tesjsgefo.viewModelScope.launch {
            UpdateFileInnerCoroutine(
                tesjsgefo = tesjsgefo,
                photoDaoBean = photoDaoBean,
                keyEvent = keyEvent
            ).invokeSuspend()
        }
    }
}
