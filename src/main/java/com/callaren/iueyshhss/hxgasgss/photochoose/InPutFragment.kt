package com.callaren.iueyshhss.hxgasgss.photochoose

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.lf.scan.fengyue.R

object UnitContanst {
    const val RENAME = 1
}

/** Asks for a new name; 确定 hands a non-blank one to the callback. */
class InPutFragment : DialogFragment() {
    interface RenameFragmentCallBack {
        fun onRenameCallBack(name: String)
    }

    private var callBack: RenameFragmentCallBack? = null

    fun setInputFragmentCallBack(callBack: RenameFragmentCallBack) {
        this.callBack = callBack
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_input, container, false).apply {
            findViewById<View>(R.id.tv_input_cancel).setOnClickListener { dismiss() }
            findViewById<View>(R.id.tv_input_confirm).setOnClickListener {
                val name = findViewById<EditText>(R.id.et_input).text.toString().trim()
                if (name.isNotEmpty()) {
                    callBack?.onRenameCallBack(name)
                    dismiss()
                }
            }
        }

    companion object {
        fun newInstance(type: Int) = InPutFragment().apply { arguments = Bundle().apply { putInt("type", type) } }
    }
}
