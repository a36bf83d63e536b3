package com.callaren.iueyshhss.hxgasgss.filesearch

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import common.image.lib.core.ExifUtil

class ItemClickListener(val fragment: PhotoFoldFragment) :
    OnItemClickListener {
    override fun onItemClick(madapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The click changes nothing directly; the position travels inside the DelayedItemTask
        // passed to runWithContext.
        ExifUtil.runWithContext(fragment.requireActivity(), DelayedItemTask(this, position))
    }
}
