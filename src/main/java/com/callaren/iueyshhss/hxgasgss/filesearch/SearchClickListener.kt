/*
 * Click handler that passes the host activity and a SearchOpenTask, which reveals the search bar,
 * to runWithContext.
 */
package com.callaren.iueyshhss.hxgasgss.filesearch

import android.view.View
import common.image.lib.core.ExifUtil.runWithContext

class SearchClickListener(val fragment: PhotoFoldFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        runWithContext(fragment.requireActivity(), SearchOpenTask(this))
    }
}
