package com.tellara.vvdrere.caridentify

import com.tellara.vvdrere.vdsysfsf.CameraViewModel as TESJSGEFO
import app.data.local.entity.PhotoDaoBean

class UpdateFileInnerCoroutine(
    private val tesjsgefo: TESJSGEFO,
    private val photoDaoBean: PhotoDaoBean,
    private val keyEvent: String
) {
    suspend fun invokeSuspend() {
        tesjsgefo.repository.updatePhoto(photoDaoBean)
        // Posted only after updatePhoto returns; a throw skips it.
        tesjsgefo.displayText.value = keyEvent
    }
}
