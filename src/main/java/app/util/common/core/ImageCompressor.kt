/*
 * Keeps at most one single-thread executor. start reuses it; release shuts it down, letting queued
 * work finish, so a later start creates a new one.
 */
package app.util.common.core

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The image compressor's worker thread: started by StartupHelper.init, stopped by release. */
object ImageCompressor {
    private var worker: ExecutorService? = null

    @JvmStatic
    fun start(): ExecutorService = worker ?: Executors.newSingleThreadExecutor().also { worker = it }

    @JvmStatic
    fun release() {
        worker?.shutdown()
        worker = null
    }
}
