/*
 * Test helpers around BackendServer. They start it with the configs file, point the api.base.url
 * property at it, and later stop it and clear the property. waitFor and call let a test await
 * asynchronous work while the main looper keeps running.
 */
package backend

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import java.nio.file.Paths

/** Starts the stand-in backend on a free port and points the app's base-URL setting at it. */
fun startBackend(): BackendServer = BackendServer.start(0, Paths.get("stubs/backend/configs.json")).also {
    System.setProperty("api.base.url", "http://localhost:${it.port()}/")
}

fun BackendServer.close() {
    stop()
    // The property is cleared so a later test without a server does not inherit this URL.
    System.clearProperty("api.base.url")
}

/** Serves the main looper (coroutines resume there, Retrofit answers there) until the condition holds. */
fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        // Sleeps 5 ms between rounds so work on other threads can move on.
        Thread.sleep(5)
    }
}

/** Runs a suspend call off the main thread while serving the main looper. */
fun <T> call(block: suspend () -> T): T {
    val job = CoroutineScope(Dispatchers.IO).async { block() }
    waitFor { job.isCompleted }
    // The job has already completed when runBlocking awaits it. await then only returns its value
    // or rethrows the exception it ended with.
    return runBlocking { job.await() }
}
