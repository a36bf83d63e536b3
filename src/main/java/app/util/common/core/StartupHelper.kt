/*
 * Repeated init calls reuse ImageCompressor's existing worker instead of starting another.
 */
package app.util.common.core

/** Starts what the app's screens share (the image compressor's worker). */
object StartupHelper {
    @JvmStatic
    fun init() {
        ImageCompressor.start()
    }
}
