/*
 * Extends CameraViewModel with a suspend call that fetches car identification on the IO dispatcher
 * and stores a successful result.
 */
package com.tellara.vvdrere.vdsysfsf

import com.ereewqrer.fsf.reqrsdfd.mxndggsgs.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CameraViewModel.carIdenty(accessToken:String, body: HashMap<String, String>) {

    val results = withContext(Dispatchers.IO) {

        repository.carIdenty(accessToken, body)

    }

    // Any other result is dropped, leaving carIdentityResult unchanged.
    if (results is ApiResult.Success) {

        carIdentityResult.value = results.data

    }

}
