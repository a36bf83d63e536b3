/*
 * Sort-bar callback that passes the host activity and a SortDialogTask, which shows the sort
 * dialog, to runWithContext.
 */
package com.callaren.iueyshhss.hxgasgss.filesearch

import common.image.lib.core.ExifUtil.runWithContext
import app.widget.base.common.SortBar

class SortDialogOpener(val fragment: PhotoFoldFragment) : SortBar.OnSortListener {
    override fun onSort() {
        runWithContext(fragment.requireActivity(), SortDialogTask(this))
    }
}
