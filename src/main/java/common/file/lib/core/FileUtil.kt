/*
 * Names files under the app's external files folder, or under its internal one when
 * getExternalFilesDir returns null. The file itself is not created.
 */
package common.file.lib.core

import android.content.Context
import java.io.File

object FileUtil {
    /** A file named [name] in the app's own files folder (its folder created). */
    @JvmStatic
    fun createFile(context: Context, name: String): File =
        File(context.getExternalFilesDir(null) ?: context.filesDir, name).also { it.parentFile?.mkdirs() }
}
