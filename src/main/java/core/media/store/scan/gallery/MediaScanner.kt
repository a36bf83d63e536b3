/*
 * Passes the files' absolute paths to MediaScannerConnection.scanFile with no MIME types and no
 * callback; an empty list skips the call.
 */
package core.media.store.scan.gallery

import android.app.Activity
import android.media.MediaScannerConnection
import java.io.File

/** Hands image files to the media store so that the gallery lists them. */
object MediaScanner {
    @JvmStatic
    fun refresh(activity: Activity, files: List<File>) {
        if (files.isNotEmpty()) MediaScannerConnection.scanFile(activity, files.map { it.absolutePath }.toTypedArray(), null, null)
    }
}
