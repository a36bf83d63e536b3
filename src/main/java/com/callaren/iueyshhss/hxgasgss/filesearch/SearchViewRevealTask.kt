package com.callaren.iueyshhss.hxgasgss.filesearch

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.lf.scan.fengyue.R
import app.util.base.common.resetView

class SearchViewRevealTask(val task: SearchOpenTask) : Runnable {
    override fun run() {
        // Nothing to open once the fragment's view is gone within the delay.
        if (task.listener.fragment.view == null) return
        resetView(task.listener.fragment.findCachedViewById(R.id.iv_search) as ImageView)

        //clear historical input data
        (task.listener.fragment.findCachedViewById(R.id.et_search_content) as EditText).setText("")

        //open search view
        (task.listener.fragment.findCachedViewById(R.id.ly_top) as LinearLayout).setVisibility(View.GONE)
        (task.listener.fragment.findCachedViewById(R.id.ly_search) as LinearLayout).setVisibility(View.VISIBLE)
    }
}
