/*
 * Wraps calls to a remote API service in ApiResult values for callers running in coroutines. Each
 * method gets a new service from ApiClient(1).create(), so no state is shared between calls. The
 * six image endpoints return the response body as Success without checking it. getTranslation and
 * requestFeedback instead read the envelope's code and map it to a success or error result.
 * feedback only routes requestFeedback through safeApiCall.
 */
package app.data.source.remote.repository

import com.ereewqrer.fsf.reqrsdfd.BusinessLicenseResponse
import com.ereewqrer.fsf.reqrsdfd.CarIdentyResponse
import com.ereewqrer.fsf.reqrsdfd.CarQualityResponse
import com.ereewqrer.fsf.reqrsdfd.FeedbackRequest
import com.ereewqrer.fsf.reqrsdfd.LocationIdentyResponse
import com.ereewqrer.fsf.reqrsdfd.RedWineResponse
import com.ereewqrer.fsf.reqrsdfd.StretchRestoreResponse
import com.ereewqrer.fsf.reqrsdfd.TranslationResponse
import com.ereewqrer.fsf.reqrsdfd.mxndggsgs.ApiResult
import com.terwksjs.jxhss.rwrrss.ApiResponse

import java.io.IOException
import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody

import app.common.util.ext.isValid
import app.common.util.ext.safeApiCall
import app.network.api.client.ApiClient

open class RemoteRepository {


    /**
     * Delegates to requestFeedback inside safeApiCall, so requestFeedback's code check still
     * decides between Success and Error.
     */
    suspend fun feedback(
        beanSup: FeedbackRequest
    ): ApiResult<String> {
        //请确保在协程中调用
        return safeApiCall {
            requestFeedback(
                beanSup
            )
        }
    }

    suspend fun locationIdenty(
        imageType: String,
        mHashMap: HashMap<String, String>
    ): ApiResult<LocationIdentyResponse> {
        // There is no try/catch here, so any exception from the service call reaches the caller.
        // The body is wrapped as Success without checking a status code. The five methods below
        // follow the same pattern.
        val service = ApiClient(1).create()
        val body = service.locationIdenty(imageType, mHashMap)
        return ApiResult.Success(body)
    }

    suspend fun redWine(
        imageType: String,
        mHashMap: HashMap<String, String>
    ): ApiResult<RedWineResponse> {
        val service = ApiClient(1).create()
        val body = service.redWine(imageType, mHashMap)
        return ApiResult.Success(body)
    }

    suspend fun carQuality(
        imageType: String,
        mHashMap: HashMap<String, String>
    ): ApiResult<CarQualityResponse> {
        val service = ApiClient(1).create()
        val body = service.carQuality(imageType, mHashMap)
        return ApiResult.Success(body)
    }

    suspend fun carIdenty(
        imageType: String,
        mHashMap: HashMap<String, String>
    ): ApiResult<CarIdentyResponse> {
        val service = ApiClient(1).create()
        val body = service.carIdenty(imageType, mHashMap)
        return ApiResult.Success(body)
    }

    suspend fun businessLicense(
        imageType: String,
        mHashMap: HashMap<String, String>
    ): ApiResult<BusinessLicenseResponse> {
        val service = ApiClient(1).create()
        val body = service.businessLicense(imageType, mHashMap)
        return ApiResult.Success(body)
    }

    suspend fun stretchRestore(
        imageType: String,
        mHashMap: HashMap<String, String>
    ): ApiResult<StretchRestoreResponse> {
        val service = ApiClient(1).create()
        val body = service.stretchRestore(imageType, mHashMap)
        return ApiResult.Success(body)
    }


    suspend fun getTranslation(
        imageType: String,
        mHashMap: HashMap<String, RequestBody>,
        mService: MultipartBody.Part
    ): ApiResult<TranslationResponse> {
        val service = ApiClient(1).create()
        val response: ApiResponse<TranslationResponse> =
            service.translate(imageType, mHashMap, mService)
        // Success here means code 0, unlike the 200 that requestFeedback expects. For example,
        // code 3 gives ErrorMessage(response.message), and code 0 with data that fails isValid
        // gives the fixed message "failed to translation".
        return if (response.code != 0) {
            //请求失败 需处理 错误信息为response.message
            // 返回错误
            ApiResult.ErrorMessage(response.message)
        } else if (isValid(response.data)) {
            // 返回成功
            ApiResult.Success(response.data)
        } else {
            // 返回错误
            ApiResult.ErrorMessage("failed to translation")
        }
    }

    //反馈问题
    suspend fun requestFeedback(
        mFeedbackRequest: FeedbackRequest
    ): ApiResult<String> {
        val service = ApiClient(1).create()
        val respDta = service.requestFeedback(mFeedbackRequest)
        // Only code 200 counts as success. The server message is appended with no separator, so a
        // message "timeout" yields an IOException whose text is "Failed to get feedbacktimeout".
        return if (respDta.code == 200) {
            ApiResult.Success(respDta.data)
        } else {
            //这里只是返回 非 操作成功提示, 具体错误信息 在message里
            ApiResult.Error(IOException("Failed to get feedback" + respDta.message))
        }
    }

}
