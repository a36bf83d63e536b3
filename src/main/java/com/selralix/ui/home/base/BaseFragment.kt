/*
 * Subclasses supply the layout and initViews; setupCalendar and loadData default to doing nothing.
 * The view is inflated without attaching to the container, because the fragment manager attaches
 * it itself.
 */
package com.selralix.ui.home.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/** Inflates [getLayoutId], then runs [initViews], [setupCalendar] and [loadData] once the view exists. */
abstract class BaseFragment : Fragment() {
    abstract fun getLayoutId(): Int

    abstract fun initViews()

    open fun setupCalendar() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        setupCalendar()
        loadData()
    }

    open fun loadData() {}
}
