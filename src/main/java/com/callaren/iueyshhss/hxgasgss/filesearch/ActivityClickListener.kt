/*
 * Click handler that passes the host activity and an ActivityClickTask to runWithContext.
 */
package com.callaren.iueyshhss.hxgasgss.filesearch

import android.view.View
import common.image.lib.core.ExifUtil.runWithContext

class ActivityClickListener(val fragment: PhotoFoldFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // requireActivity throws when the fragment has no attached activity.
        runWithContext(fragment.requireActivity(), ActivityClickTask(this))
    }
}
