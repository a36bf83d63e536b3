/*
 * Builds Retrofit services for a web server: createService makes a new OkHttpClient through
 * createAlphaClient, adds a Gson converter and takes the base URL from the subclass for the given
 * env. Interceptors run in the order added: one built from buildParams, then basic logging, then
 * body buffering. Subclasses adjust the builder in configure before it is built.
 */
package app.net.telemetry

import android.annotation.SuppressLint
import app.util.telemetry.AppInfo
import app.util.telemetry.DeviceInfo
import app.util.telemetry.PrefsUtil
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 *  web server接口
 *
 */
internal abstract class ApiClient {

    fun createAlphaClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        val httpLoggingInterceptor = HttpLoggingInterceptor()
        httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
        // buildParams() runs once per client here, so the map handed over, reqtime included, is
        // fixed when the client is built.
        builder.addInterceptor(CommonParamsInterceptor(buildParams()))
        builder.addInterceptor(httpLoggingInterceptor)
        builder.addInterceptor(interceptor)
        builder.connectTimeout(5, TimeUnit.SECONDS)
        builder.readTimeout(5,TimeUnit.SECONDS)
        // Runs after the defaults, so a subclass can replace the 5-second timeouts or add
        // interceptors after these three.
        configure(builder)
        return builder.build()
    }

    // Replaces the response body with an in-memory copy of its content
    @SuppressLint("BinaryOperationInTimber")
    val interceptor = Interceptor { chain ->
        val request = chain.request()
        val t1 = System.nanoTime()
        val response = chain.proceed(chain.request())
        val t2 = System.nanoTime()
        val contentType = response.body?.contentType()
        // string() reads the whole body into memory; the rebuilt body lets later readers consume
        // it again, and a null body stays null.
        val content = response.body?.string()
        response.newBuilder().body(content?.toResponseBody(contentType)).build()
    }

    /**
     * 创建web server接口
     */
    fun <S> createService(serviceClass: Class<S>, env : Int): S {
        val builder = Retrofit.Builder()
        // Every createService call builds its own client, so services share no client.
        builder.client(createAlphaClient())
        builder.addConverterFactory(GsonConverterFactory.create())
        val url = baseUrl(env)
        builder.baseUrl(url)
        return builder.build().create(serviceClass)

    }

    abstract fun configure(builder: OkHttpClient.Builder)
    abstract fun baseUrl(env: Int): String
    open fun buildParams(): Map<String, Any> {
        val params = HashMap<String, Any>()
        val brand = DeviceInfo.getManufacturer().lowercase()
        val reqtime = System.currentTimeMillis()
        val reqimei = ""
        val appver = AppInfo.getAppVersionName()
        params["brand"] = brand
        params["reqtime"] = reqtime
        params["reqAppSource"] = "fysm"
        // A version name of "1.2.3" becomes "123" and then 123; a name that is not numeric once
        // its dots are removed throws NumberFormatException.
        params["appver"] = appver.replace(".", "").toInt()
        params["reqimei"] = reqimei
        val channel = PrefsUtil.getString("cpt_chl")
        // A missing stored channel is sent as an empty string.
        params["channel"] = channel ?: ""
        return params
    }
}
