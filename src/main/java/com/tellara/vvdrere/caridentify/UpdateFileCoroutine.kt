/*
 * Starts a photo update without suspending the caller: it resets the display text holder, then
 * launches the inner coroutine in the view model's scope.
 */
package com.tellara.vvdrere.caridentify

import com.tellara.vvdrere.vdsysfsf.CameraViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.data.local.entity.PhotoDaoBean
import kotlinx.coroutines.launch

class UpdateFileCoroutine(
    private val viewModel: CameraViewModel,
    private val photoDaoBean: PhotoDaoBean,
    private val keyEvent: String
) {
    fun invokeSuspend() {
        // A fresh holder is installed before the launch, so the inner step writes keyEvent into
        // this new instance.
        viewModel.displayText = MutableLiveData()
        viewModel.viewModelScope.launch {
            UpdateFileInnerCoroutine(
                viewModel = viewModel,
                photoDaoBean = photoDaoBean,
                keyEvent = keyEvent
            ).invokeSuspend()
        }
    }
}
