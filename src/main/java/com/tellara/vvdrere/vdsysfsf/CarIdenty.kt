package com.tellara.vvdrere.vdsysfsf

import androidx.lifecycle.MutableLiveData
import com.ereewqrer.fsf.reqrsdfd.mxndggsgs.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Call on the main thread, because the LiveData value is set after the IO call returns.
 */
internal suspend fun CarIdentify.carIdenty(accessToken:String, body: HashMap<String, Any>) {

    val results = withContext(Dispatchers.IO) {

        requestCardTypes(accessToken, body)

    }

    // Results other than Success are dropped and the previous value stays.
    if (results is ApiResult.Success) {

        (carIdentityResult as MutableLiveData<Any?>).value = results.data

    }

}
