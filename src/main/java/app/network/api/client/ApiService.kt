/*
 * Declares the backend's endpoints for Retrofit. There are six image-analysis calls with a token
 * in the query and form fields, one multipart translation upload, and two calls with a
 * request-object body wrapped in ApiResponse. As suspend functions that return the body, they
 * throw on failure instead of returning an error, and HomeViewModel catches this through
 * safeApiCall.
 */
package app.network.api.client

import com.appdata.remote.bean.ConfigItem
import com.ereewqrer.fsf.reqrsdfd.BusinessLicenseResponse
import com.ereewqrer.fsf.reqrsdfd.CarIdentyResponse
import com.ereewqrer.fsf.reqrsdfd.CarQualityResponse
import com.ereewqrer.fsf.reqrsdfd.ConfigRequest
import com.ereewqrer.fsf.reqrsdfd.FeedbackRequest
import com.ereewqrer.fsf.reqrsdfd.LocationIdentyResponse
import com.ereewqrer.fsf.reqrsdfd.RedWineResponse
import com.ereewqrer.fsf.reqrsdfd.StretchRestoreResponse
import com.ereewqrer.fsf.reqrsdfd.TranslationResponse
import com.terwksjs.jxhss.rwrrss.ApiResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Query

/** Every endpoint of the backend that the app calls. */
interface ApiService {
    /**
     * Each image endpoint sends the token as access_token in the URL and the map's entries as form
     * fields, with the map keys as the field names.
     */
    @FormUrlEncoded
    @POST("image/location")
    suspend fun locationIdenty(@Query("access_token") token: String, @FieldMap body: HashMap<String, String>): LocationIdentyResponse

    @FormUrlEncoded
    @POST("image/redwine")
    suspend fun redWine(@Query("access_token") token: String, @FieldMap body: HashMap<String, String>): RedWineResponse

    @FormUrlEncoded
    @POST("image/carquality")
    suspend fun carQuality(@Query("access_token") token: String, @FieldMap body: HashMap<String, String>): CarQualityResponse

    @FormUrlEncoded
    @POST("image/car")
    suspend fun carIdenty(@Query("access_token") token: String, @FieldMap body: HashMap<String, String>): CarIdentyResponse

    @FormUrlEncoded
    @POST("image/license")
    suspend fun businessLicense(@Query("access_token") token: String, @FieldMap body: HashMap<String, String>): BusinessLicenseResponse

    @FormUrlEncoded
    @POST("image/stretch")
    suspend fun stretchRestore(@Query("access_token") token: String, @FieldMap body: HashMap<String, String>): StretchRestoreResponse

    /**
     * Each map entry becomes a named text part next to the single image part; the map key is the
     * part name.
     */
    @Multipart
    @POST("translate")
    suspend fun translate(
        @Query("access_token") token: String,
        @PartMap body: HashMap<String, RequestBody>,
        @Part image: MultipartBody.Part
    ): ApiResponse<TranslationResponse>

    /**
     * This call and fetchConfig carry no token; the Retrofit converter serializes the request
     * object as the body.
     */
    @POST("feedback")
    suspend fun requestFeedback(@Body request: FeedbackRequest): ApiResponse<String>

    @POST("config")
    suspend fun fetchConfig(@Body request: ConfigRequest): ApiResponse<ConfigItem>
}
