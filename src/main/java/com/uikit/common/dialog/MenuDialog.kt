/*
 * A dialog of three actions for one row; taps are reported to the listener as indexes 0, 1 and 2
 * after the dialog closes. Name and path may be set before or after the view exists. Every
 * constructor parameter has a default, so a no-argument constructor exists as well.
 */
package com.uikit.common.dialog

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.lf.scan.fengyue.R

/** A row's menu: its name and path above 重命名 (0), 取消 (1) and 删除 (2). */
class MenuDialog(private val activity: Activity? = null, private var name: String? = null, private var path: String? = null) :
    DialogFragment() {
    interface OnMenuClickListener {
        fun onMenuClick(i: Int)
    }

    private var listener: OnMenuClickListener? = null

    fun setListener(listener: OnMenuClickListener) {
        this.listener = listener
    }

    fun setNameAndPath(name: String?, path: String?) {
        this.name = name
        this.path = path
        // Before onCreateView the view is null and only the fields change; onViewCreated then
        // shows them.
        view?.findViewById<TextView>(R.id.tv_menu_name)?.text = name
        view?.findViewById<TextView>(R.id.tv_menu_path)?.text = path
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_menu, container, false).apply {
            // The list index is the code passed on: rename is 0, cancel 1 and delete 2.
            listOf(R.id.tv_menu_rename, R.id.tv_menu_cancel, R.id.tv_menu_delete).forEachIndexed { i, id ->
                findViewById<View>(id).setOnClickListener {
                    dismiss()
                    listener?.onMenuClick(i)
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = setNameAndPath(name, path)
}
