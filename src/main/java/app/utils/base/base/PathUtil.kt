/*
 * Returns the external storage root directory as Android's Environment reports it.
 */
package app.utils.base.base

import android.os.Environment
import java.io.File

object PathUtil {
    /** The shared storage root that exports are written under. */
    @JvmStatic
    fun getRootPath(): File = Environment.getExternalStorageDirectory()
}
