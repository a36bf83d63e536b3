package com.common.ui.dialog

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** The app's loading dialog ("加载中…", or "n/total" while a batch runs); one class under its callers' names. */
class LoadingDialog @JvmOverloads constructor(
    private val activity: Activity? = null,
    private val type: Int = 0,
) : DialogFragment() {
    private var text: TextView? = null
    private var label = "加载中…"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        isCancelable = false
        return TextView(inflater.context).apply {
            setPadding(48, 48, 48, 48)
            text = label
            this@LoadingDialog.text = this
        }
    }

    /** Shows the dialog unless it is up already (a dismiss still pending is carried out first). */
    fun show(manager: FragmentManager) {
        manager.executePendingTransactions()
        if (!isAdded) show(manager, "loading")
    }

    fun setProgress(progress: Int, total: Int) {
        label = "$progress/$total"
        text?.text = label
    }
}
