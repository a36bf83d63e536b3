/*
 * Deletes a photo through the repository in a viewModelScope coroutine, then sets keyEvent on
 * displayText once deletion returns.
 */
package com.tellara.vvdrere.vdsysfsf

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.data.local.entity.PhotoDaoBean

class DeleteFileTask(
    private val owner: CameraViewModel,
    private val photoDaoBean: PhotoDaoBean,
    private val keyEvent: String
) {
    fun run() {
        // Replaced first, so observers still holding the previous LiveData never receive this
        // keyEvent.
        owner.displayText = MutableLiveData()
        owner.viewModelScope.launch {
            // 删除
            owner.repository.deletePhoto(photoDaoBean)
            // 更新界面
            owner.displayText.value = keyEvent
        }
    }

}
