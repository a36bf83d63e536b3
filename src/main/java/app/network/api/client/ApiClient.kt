/*
 * Gives the base client the backend address and an unchanged OkHttp builder, then builds
 * ApiService from it. When the system property is set, it wins over the resource.
 */
package app.network.api.client

import com.lf.scan.fengyue.R
import com.lf.scan.fengyue.app.App
import okhttp3.OkHttpClient
import app.net.telemetry.ApiClient as BaseApiClient

/**
 * The client of the app's backend. Its address is a setting: the system property "api.base.url",
 * else the string resource api_base_url.
 */
internal class ApiClient(private val env: Int) : BaseApiClient() {
    fun create(): ApiService = createService(ApiService::class.java, env)

    override fun configure(builder: OkHttpClient.Builder) {}

    override fun baseUrl(env: Int): String =
        System.getProperty("api.base.url") ?: App.instance.getString(R.string.api_base_url)
}
