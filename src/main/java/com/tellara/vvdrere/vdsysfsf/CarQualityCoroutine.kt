/*
 * A suspend function object run in a coroutine scope. It calls repository.carQuality on
 * Dispatchers.IO and then, back on the caller's dispatcher, sets carQualityResult. Other ApiResult
 * cases post nothing.
 */
package com.tellara.vvdrere.vdsysfsf

import androidx.lifecycle.MutableLiveData
import com.ereewqrer.fsf.reqrsdfd.mxndggsgs.ApiResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The car quality request: only a Success reaches carQualityResult. */
class CarQualityCoroutine(
    private val owner: CameraViewModel,
    private val accessToken: String,
    private val body: HashMap<String, String>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = withContext(Dispatchers.IO) { owner.repository.carQuality(accessToken, body) }
        if (result is ApiResult.Success) {
            // value may only be set on the main thread. This holds when the caller runs on it,
            // because withContext returns to the caller's dispatcher.
            owner.carQualityResult.value = result.data
        }
    }
}
