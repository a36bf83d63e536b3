package com.ixletra.feature.home.result

import common.image.lib.core.ExifUtil
import common.util.lib.core.ClickUtil

class FlagEnableCallback(val activity: ScanResultActivity) : 
    ClickUtil.OnSingleClickListener {

    /**
     * Sets isEdited inside the block given to ExifUtil.runWithContext, so a later finish in mode 0, 1 or 9 returns
     * 1009 instead of 999, and opens crop mode on the current page.
     */
    override fun onSingleClick() {
        ExifUtil.runWithContext(activity) {
            activity.isEdited = true
            activity.setCropMode(true)
        }
    }
}
