/*
 * Builds the AlertDialog once, at construction; show only displays it.
 */
package appcommon.dialog.update.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog

/**
 * The update dialog (one class for the Home and Settings callers): the new version, its text and
 * download address; 立即更新 opens the address. A forced update ([mustUpdate]) can't be put off.
 */
class UpdateDialog(
    activity: Activity,
    versionId: String?,
    versionBody: String?,
    downloadUrl: String?,
    mustUpdate: Boolean?,
) {
    val dialog: AlertDialog = AlertDialog.Builder(activity)
        .setTitle("发现新版本 V$versionId")
        .setMessage("${versionBody ?: ""}\n下载地址：${downloadUrl ?: ""}")
        .setCancelable(mustUpdate != true)
        .setPositiveButton("立即更新") { _, _ ->
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl ?: "")))
        }
        .apply { if (mustUpdate != true) setNegativeButton("以后再说", null) }
        .create()

    fun show() = dialog.show()
}
