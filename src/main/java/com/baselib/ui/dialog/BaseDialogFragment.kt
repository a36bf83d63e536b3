/*
 * Subclasses provide a layout and set up its views. The fragment inflates the layout, calls
 * initView once the view exists, and show tags the fragment with the subclass's simple name.
 */
package com.baselib.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/** A dialog that inflates [getLayoutId] and hands its view to [initView]. */
abstract class BaseDialogFragment : DialogFragment() {
    abstract fun getLayoutId(): Int

    abstract fun initView(view: View, savedInstanceState: Bundle?)

    /**
     * Passes false because the dialog framework attaches the view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = initView(view, savedInstanceState)

    fun show(manager: FragmentManager) = show(manager, javaClass.simpleName)
}
