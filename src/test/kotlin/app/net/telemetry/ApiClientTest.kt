/*
 * Sends a config request through the client that ApiClient(1) creates, to the local backend. It
 * checks the common query parameters on the recorded request and the decoded response, including a
 * channel that is missing.
 */
package app.net.telemetry

import android.content.Context
import app.network.api.client.ApiClient
import backend.call
import backend.close
import backend.startBackend
import com.ereewqrer.fsf.reqrsdfd.ConfigRequest
import com.ereewqrer.fsf.reqrsdfd.VersionInfo
import com.google.gson.Gson
import com.lf.scan.fengyue.app.App
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    private val server = startBackend()

    @After
    fun tearDown() {
        server.close()
        stopKoin()
    }

    @Test
    fun requestsCarryTheCommonParametersAndConfigComesBack() {
        // Stores the channel under cpt_chl with commit, which writes synchronously, before the
        // request is built.
        App.instance.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().putString("cpt_chl", "store1").commit()
        // Taken before the call, so reqtime, which is stamped when the request is made, can be
        // checked as not earlier.
        val before = System.currentTimeMillis()
        val response = call { ApiClient(1).create().fetchConfig(ConfigRequest("fysm", "store1", "version_message_info")) }

        assertEquals(200, response.code)
        assertEquals(1, response.data.status)
        // configValue is itself a JSON string and is decoded a second time into VersionInfo.
        assertEquals("1.0.1", Gson().fromJson(response.data.configValue, VersionInfo::class.java).versionId)
        val query = server.received.single().query
        assertEquals("/config", server.received.single().path)
        assertEquals("fysm", query["reqAppSource"])
        assertEquals("100", query["appver"]) // versionName 1.0.0 without dots
        assertEquals("store1", query["channel"])
        // A null lookup would mean the parameter was left out; an empty string means it was sent
        // with no value.
        assertEquals("", query["reqimei"])
        // brand is the lower-cased Build.MANUFACTURER of the running environment.
        assertEquals(android.os.Build.MANUFACTURER.lowercase(), query["brand"])
        assertTrue(query["reqtime"]!!.toLong() >= before)
    }

    @Test
    fun aMissingChannelIsSentEmpty() {
        call { ApiClient(1).create().fetchConfig(ConfigRequest("fysm", "", "none")) }
        // With no stored channel and an empty request channel, the parameter is still sent, empty.
        assertEquals("", server.received.single().query["channel"])
    }
}
