/*
 * A RadioGroup dialog from dialog_sort whose option view ids double as the reported values. The
 * checked id is kept in selected, so it is shown whether setSelected comes before or after the
 * view. Any tap on a child reports that child's id and closes the dialog.
 */
package com.ywtrsghsh.kksjdhdd.lksjekjejs

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.fragment.app.DialogFragment
import com.lf.scan.fengyue.R

/** The six sort options; the one given to [setSelected] shows checked, a tap reports its id. */
class SortDialog(private val activity: Activity? = null) : DialogFragment() {
    interface OptionListener {
        fun onOptionSelected(id: Int)
    }

    private var listener: OptionListener? = null
    private var selected = 0

    fun setOptionListener(listener: OptionListener) {
        this.listener = listener
    }

    fun setSelected(id: Int) {
        selected = id
        (view as RadioGroup?)?.check(id)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        (inflater.inflate(R.layout.dialog_sort, container, false) as RadioGroup).apply {
            check(selected)
            // Each direct child gets the listener, so the layout's root must be the RadioGroup
            // with the options as its children.
            for (i in 0 until childCount) getChildAt(i).setOnClickListener {
                listener?.onOptionSelected(it.id)
                dismiss()
            }
        }
}
