/*
 * On a single click, resets the edited photo's paths to the selected photo's paths, or the
 * original's when nothing is selected, then shows them and refreshes the title.
 */
package com.ixletra.feature.home.result

import common.image.lib.core.ExifUtil
import common.util.lib.core.ClickUtil

class RefreshCallback(val activity: ScanResultActivity) : 
    ClickUtil.OnSingleClickListener {

    override fun onSingleClick() {
        ExifUtil.runWithContext(activity) {
            if (activity.selectedPhoto != null) {
                // A new list, so adding or removing edited paths later leaves the selected photo's
                // list as it was.
                ArrayList<String>().apply {
                    addAll(activity.selectedPhoto!!.paths!!)
                    activity.editedPhoto!!.paths = this
                }
            } else {
                ArrayList<String>().apply {
                    addAll(activity.originalPhoto!!.paths!!)
                    activity.editedPhoto!!.paths = this
                }
            }
            activity.adapter.list = activity.editedPhoto!!.paths
            activity.updateTitle()
        }
    }
}
