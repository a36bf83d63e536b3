/*
 * Appends every configured parameter, as its toString text, to each outgoing request's URL query
 * before passing the request on. A name already in the query is added again, not replaced.
 */
package app.net.telemetry

import okhttp3.Interceptor
import okhttp3.Response

/** Adds the common parameters to every request's query. */
internal class CommonParamsInterceptor(private val params: Map<String, Any>) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val url = chain.request().url.newBuilder()
        params.forEach { (name, value) -> url.addQueryParameter(name, value.toString()) }
        return chain.proceed(chain.request().newBuilder().url(url.build()).build())
    }
}
