/*
 * Replaces the view model's display-text and elapsed-time holders, then stores a photo record for
 * a key event.
 */
package com.tellara.vvdrere.vdsysfsf

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.data.local.entity.PhotoDaoBean
import kotlinx.coroutines.launch

fun CameraViewModel.insertFile(keyEvent: String, photoDaoBean: PhotoDaoBean) {
    viewModelScope.launch {
        // Fresh LiveData instances before the insert runs
        displayText = MutableLiveData()
        elapsedTime = MutableLiveData()
        // The child coroutine of the outer launch starts only after both holders are replaced.
        viewModelScope.launch {
            insertPhoto(keyEvent, photoDaoBean)
        }
    }
}
