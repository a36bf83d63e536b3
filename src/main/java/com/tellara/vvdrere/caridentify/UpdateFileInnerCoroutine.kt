/*
 * Saves the given photo record through the repository, then sets displayText to keyEvent, only
 * after updatePhoto has returned.
 */
package com.tellara.vvdrere.caridentify

import com.tellara.vvdrere.vdsysfsf.CameraViewModel
import app.data.local.entity.PhotoDaoBean

class UpdateFileInnerCoroutine(
    private val viewModel: CameraViewModel,
    private val photoDaoBean: PhotoDaoBean,
    private val keyEvent: String
) {
    suspend fun invokeSuspend() {
        viewModel.repository.updatePhoto(photoDaoBean)
        viewModel.displayText.value = keyEvent
    }
}
