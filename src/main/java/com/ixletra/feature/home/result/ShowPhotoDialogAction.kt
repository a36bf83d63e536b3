/*
 * On a single click, when the activity has a source photo, builds the dialog imported as
 * EditDialog from the activity, the current time and the photo's name. It then attaches an
 * EditDialogListener wrapping this action and shows the dialog.
 */
package com.ixletra.feature.home.result

import app.ui.export.dialog.Checks as EditDialog
import common.image.lib.core.ExifUtil
import common.util.lib.core.ClickUtil

class ShowPhotoDialogAction(private val activity: ScanResultActivity):ClickUtil.OnSingleClickListener{
    override fun onSingleClick() {
        ExifUtil.runWithContext(activity){
            val photo = activity.sourcePhoto
            photo?.apply {
                val editDialog = EditDialog(
                    activity,
                    System.currentTimeMillis(),
                    photo.name
                )
                editDialog.listener = EditDialogListener(this@ShowPhotoDialogAction)
                editDialog.show()
            }
        }
    }
}
