/*
 * Saves exported text in the app's private files directory and creates the export folder first; a
 * null content gives an empty file, and an existing file is overwritten.
 */
package app.core.file.export.txt

import android.app.Activity
import java.io.File

object TxtFileWriter {
    /** Writes [content] to export/<id>.txt in the app's files and returns that file's path. */
    @JvmStatic
    fun writeTxtToFile(activity: Activity, id: Long, content: String?): String {
        val file = File(activity.filesDir, "export/$id.txt")
        file.parentFile?.mkdirs()
        file.writeText(content ?: "")
        return file.absolutePath
    }
}
