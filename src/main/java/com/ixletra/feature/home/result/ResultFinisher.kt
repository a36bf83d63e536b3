package com.ixletra.feature.home.result

import common.image.lib.core.ExifUtil
import common.util.lib.core.ClickUtil

/**
 * Hands the activity and a ResultFinishTask for this finisher to ExifUtil.runWithContext; the task reads the
 * activity back through this finisher.
 */
class ResultFinisher(val activity: ScanResultActivity) : 
    ClickUtil.OnSingleClickListener {

    override fun onSingleClick() {
        ExifUtil.runWithContext(activity, ResultFinishTask(this))
    }
}
