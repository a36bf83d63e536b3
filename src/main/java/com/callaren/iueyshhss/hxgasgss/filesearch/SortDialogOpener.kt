package com.callaren.iueyshhss.hxgasgss.filesearch

import app.util.base.common.runWithActivity
import app.widget.base.common.SortBar

class SortDialogOpener(val fragment: PhotoFoldFragment) : SortBar.OnSortListener {
    override fun onSort() {
        // requireActivity throws if the fragment is detached when the sort bar fires.
        runWithActivity(fragment.requireActivity(), SortDialogTask(this))
    }
}
