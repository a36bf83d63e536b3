/*
 * Posts a token and field map through the repository and publishes a successful response to
 * wineResult.
 */
package com.tellara.vvdrere.vdsysfsf

import androidx.lifecycle.viewModelScope
import com.ereewqrer.fsf.reqrsdfd.mxndggsgs.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun CameraViewModel.redWine(access_token: String, body: HashMap<String, String>) {
    viewModelScope.launch {
        val apiService = repository
        // Runs the call on the IO dispatcher; wineResult is then set back on viewModelScope's main
        // dispatcher.
        val result = withContext(Dispatchers.IO) { apiService.redWine(access_token, body) }

        // Any result other than Success leaves wineResult unchanged.
        when (result) {
            is ApiResult.Success -> wineResult.value = result.data
        }
    }
}
