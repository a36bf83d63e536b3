package com.callaren.iueyshhss.hxgasgss.photochoose

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.lf.scan.fengyue.R

/** The share choices (PDF or images) at the bottom of the screen; a tap reports the row's id. */
class SharePopupwindow(activity: Activity) :
    PopupWindow(LayoutInflater.from(activity).inflate(R.layout.popup_share, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true) {
    interface OptionsCallback {
        fun onOptionsCallback(position: Int)
    }

    fun show(callback: OptionsCallback) {
        for (id in intArrayOf(R.id.rl_pdf, R.id.rl_img)) contentView.findViewById<View>(id).setOnClickListener {
            dismiss()
            callback.onOptionsCallback(id)
        }
    }

    fun show(parent: View) = showAtLocation(parent, Gravity.BOTTOM, 0, 0)
}
