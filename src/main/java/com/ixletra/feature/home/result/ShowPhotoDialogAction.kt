package com.ixletra.feature.home.result

import app.dialog.core.core.EditDialog
import app.util.core.core.ExifUtil
import app.widget.core.core.ActionTrigger

class ShowPhotoDialogAction(private val activity: TESJSGDXU):ActionTrigger.OnActionListener{
    override fun run() {
        ExifUtil.runIfEdit(activity){
            val photo = TESJSGDXU.getPhoto(activity)
            // With no photo, no dialog is shown.
            photo?.apply {
                val editDialog = EditDialog(
                    activity,
                    System.currentTimeMillis(),
                    photo.name
                )
                // The listener receives this action, not the activity.
                editDialog.setOnEditListener(EditDialogListener(this@ShowPhotoDialogAction))
                editDialog.show()
            }
        }
    }
}
