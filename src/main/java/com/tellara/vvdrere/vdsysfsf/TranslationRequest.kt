/*
 * Extends CameraViewModel with a suspend call that uploads an image part and form fields for
 * translation on the IO dispatcher.
 */
package com.tellara.vvdrere.vdsysfsf

import com.ereewqrer.fsf.reqrsdfd.mxndggsgs.ApiResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import okhttp3.RequestBody

internal suspend fun CameraViewModel.getTranslation(
    accessToken: String,
    mRequstBody: HashMap<String, RequestBody>,
    requestImgPart: MultipartBody.Part,
) {

    val results = withContext(Dispatchers.IO) {

        // The token argument is passed as the repository's imageType parameter.
        repository.getTranslation(
            imageType = accessToken,
            mHashMap = mRequstBody,
            mService = requestImgPart
        )
    }
            // A Success result publishes to translationResult, an ErrorMessage result sets loading
            // to true, and any other result changes nothing.
            if (results is ApiResult.Success) {

                translationResult.value = results.data

            }else if(results is ApiResult.ErrorMessage){

                loading.value= true

            }


}
