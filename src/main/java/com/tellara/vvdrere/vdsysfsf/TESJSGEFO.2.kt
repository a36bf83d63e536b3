package com.tellara.vvdrere.vdsysfsf

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.repository.CameraRepository
import com.ereewqrer.fsf.reqrsdfd.mxndggsgs.TESJSGEAE
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.HashMap

class TESJSGEFO : ViewModel() {

    private val cameraRepository = CameraRepository()

    /**
     * Exposed read-only to observers, so only this class writes it.
     */
    val locationResult: LiveData<Any?> = MutableLiveData()

    fun queryFileList() {
        viewModelScope.launch {
            // The actual work runs in a separate child launch on the same scope
            viewModelScope.launch {

            }
        }
    }

    fun locationIdenty(access_token: String, body: HashMap<String, Any>) {
        viewModelScope.launch {
            // The repository call runs on the IO dispatcher; the result returns to
            // viewModelScope's main-thread context, where setting value directly is allowed.
            val result = withContext(Dispatchers.IO) {
                cameraRepository.requestWineQuality(access_token, body)
            }
            // Only a Success result is published, so on any other result locationResult keeps its
            // previous value.
            if (result is TESJSGEAE.Success) {
                (locationResult as MutableLiveData<Any?>).value = result.data
            }
        }
    }
}
