package com.tellara.vvdrere.vdsysfsf

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ereewqrer.fsf.reqrsdfd.mxndggsgs.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun TESJSGEFO.redWine(access_token: String, body: HashMap<String, Any>) {
    viewModelScope.launch {
        val apiService = apiServiceOf(this@redWine)
        // Request runs on IO; the value assignment below resumes on the main thread, as LiveData
        // requires.
        val result = withContext(Dispatchers.IO) { apiService.requestWineQuality(access_token, body) }

        // Non-success results are ignored.
        when (result) {
            is ApiResult.Success -> (wineResult() as MutableLiveData<Any?>).value = result.data
        }
    }
}
