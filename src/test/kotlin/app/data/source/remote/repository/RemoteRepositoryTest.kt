/*
 * Runs RemoteRepository against the local test backend under Robolectric. It checks how each
 * outcome becomes an ApiResult: Success with the server's data, Error holding an exception, or
 * ErrorMessage with the server's text. The server records each request, so the tests can check
 * both what was sent and what came back.
 */
package app.data.source.remote.repository

import backend.call
import backend.close
import backend.startBackend
import com.ereewqrer.fsf.reqrsdfd.FeedbackRequest
import com.ereewqrer.fsf.reqrsdfd.mxndggsgs.ApiResult
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class RemoteRepositoryTest {
    /**
     * The server starts during construction, before the repository exists, so the base-URL
     * property already points at it. JUnit builds a new instance for each test, so each test gets
     * its own server and an empty record of requests.
     */
    private val server = startBackend()
    private val repository = RemoteRepository()

    @After
    fun tearDown() {
        // close stops the server and clears the base-URL property. stopKoin drops the global Koin
        // context so it does not carry into the next test.
        server.close()
        stopKoin()
    }

    @Test
    fun feedbackIsStoredOnCode200AndAnotherCodeIsAnError() {
        assertEquals(ApiResult.Success("1"), call { repository.feedback(FeedbackRequest("slow start", "me@example.org")) })
        // single also requires that exactly one feedback was stored by this point, and its content
        // must equal the text that was sent.
        assertEquals("slow start", server.feedback.single().get("content").asString)

        // Empty content is answered with a code other than 200. The repository turns that into an
        // Error holding an IOException whose message ends with the server's text.
        val error = call { repository.feedback(FeedbackRequest("", null)) } as ApiResult.Error
        assertTrue(error.exception is IOException)
        assertTrue(error.exception.message!!.endsWith("content is empty"))
    }

    @Test
    fun feedbackWithoutAServerIsAnError() {
        // The property is set after the repository was built, so this relies on the URL being read
        // when the call is made. The failed connection must come back as Error rather than be
        // thrown.
        System.setProperty("api.base.url", "http://localhost:1/") // nothing listens there
        assertTrue(call { repository.feedback(FeedbackRequest("text")) } is ApiResult.Error)
    }

    @Test
    fun recognitionAnswersAreWrappedAsSuccess() {
        // The words of the entry named image must equal the value sent in the image field.
        val result = call { repository.carIdenty("token", hashMapOf("image" to "aGVsbG8=")) } as ApiResult.Success
        assertEquals("aGVsbG8=", result.data.result!!.single { it.name == "image" }.words)
        // The token travels as the access_token query parameter on the /image/car path.
        assertEquals("/image/car", server.received.single().path)
        assertEquals("token", server.received.single().query["access_token"])
    }

    @Test
    fun translationBranches() {
        // Builds the request the way the translation call takes it: each field as a text/plain
        // part and the image as a PNG form part named image.
        fun translate(fields: Map<String, String>, image: ByteArray) = call {
            val parts = HashMap<String, RequestBody>()
            fields.forEach { (k, v) -> parts[k] = v.toRequestBody("text/plain".toMediaType()) }
            val part = MultipartBody.Part.createFormData("image", "a.png", image.toRequestBody("image/png".toMediaType()))
            repository.getTranslation("token", parts, part)
        }
        val ok = translate(mapOf("from" to "en", "to" to "zh"), byteArrayOf(1, 2, 3)) as ApiResult.Success
        assertEquals("zh", ok.data.to)
        // pasteImg equals the Base64 form of the uploaded bytes 1, 2, 3.
        assertEquals("AQID", ok.data.pasteImg)
        // A missing to field comes back as ErrorMessage with the server's text, not as Error.
        assertEquals(ApiResult.ErrorMessage("from and to are required"), translate(mapOf("from" to "en"), byteArrayOf(1)))
        // With both fields present but an empty image, a different ErrorMessage comes back.
        assertEquals(ApiResult.ErrorMessage("failed to translation"), translate(mapOf("from" to "en", "to" to "zh"), byteArrayOf()))
    }
}
