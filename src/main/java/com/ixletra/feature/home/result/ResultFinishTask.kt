/*
 * Ends the result screen according to activity.mode when ResultFinisher runs it through
 * ExifUtil.runWithContext. Modes 4 and 2 set up the dialog and a fresh counter, then pass this
 * task and the counter to a listener. Modes 0, 1 and 9 put the selected photos, or the originals
 * when none are selected, under the "photos" extra. They then finish with code 1009 if isEdited is
 * set, or 999 if not. Any other mode does nothing.
 */
package com.ixletra.feature.home.result

import android.content.Intent
import com.common.ui.dialog.LoadingDialog
import kotlin.jvm.internal.Ref
import common.image.lib.core.ExifUtil

class ResultFinishTask(val finisher: ResultFinisher) : 
    () -> Unit {

    override fun invoke() {
        val activity = finisher.activity
        // Modes 4 and 2 process the photos behind a loading dialog; 0, 1 and 9 return them to the caller at once
        when (activity.mode) {
            4 -> {
                // The dialog is created only once and kept on the activity, so a second finish
                // shows the same dialog again.
                if (activity.loadingDialog == null) {
                    activity.loadingDialog = LoadingDialog(activity)
                }
                activity.loadingDialog!!.show(activity.supportFragmentManager)
                // IntRef lets the listener advance one shared int by reference. Both it and
                // currentIndex start at 0, so the work begins at the first photo.
                val index = Ref.IntRef()
                index.element = 0
                activity.currentIndex = 0
                ExifUtil.runWithContext(activity, 
                    PhotoRecognitionListener(this, index))
            }
            0 -> {
                val intent = Intent()
                // A null selectedPhoto falls back to the original photos, so the caller always
                // gets an extra.
                if (activity.selectedPhoto != null) {
                    intent.putExtra("photos", activity.selectedPhoto)
                } else {
                    intent.putExtra("photos", activity.originalPhoto)
                }
                // FlagEnableCallback sets isEdited, so 1009 means crop mode was opened before
                // finishing.
                if (activity.isEdited) {
                    activity.setResult(1009, intent)
                } else {
                    activity.setResult(999, intent)
                }
                activity.finish()
            }
            2 -> {
                if (activity.loadingDialog == null) {
                    activity.loadingDialog = LoadingDialog(activity)
                }
                activity.loadingDialog!!.show(activity.supportFragmentManager)
                // Same setup as mode 4, but the counter goes to PhotoCompressListener.
                val index = Ref.IntRef()
                index.element = 0
                activity.currentIndex = 0
                ExifUtil.runWithContext(activity, 
                    PhotoCompressListener(this, index))
            }
            // Same result handling as mode 0.
            1 -> {
                val intent = Intent()
                if (activity.selectedPhoto != null) {
                    intent.putExtra("photos", activity.selectedPhoto)
                } else {
                    intent.putExtra("photos", activity.originalPhoto)
                }
                if (activity.isEdited) {
                    activity.setResult(1009, intent)
                } else {
                    activity.setResult(999, intent)
                }
                activity.finish()
            }
            // Same result handling as mode 0.
            9 -> {
                val intent = Intent()
                if (activity.selectedPhoto != null) {
                    intent.putExtra("photos", activity.selectedPhoto)
                } else {
                    intent.putExtra("photos", activity.originalPhoto)
                }
                if (activity.isEdited) {
                    activity.setResult(1009, intent)
                } else {
                    activity.setResult(999, intent)
                }
                activity.finish()
            }
        }
    }
}
