package com.comicapp.main.ui.base

import androidx.lifecycle.ViewModel
import com.selralix.ui.home.base.BaseFragment

/**
 * BaseFragment with a view model (made by [createViewModel] on first use). Once the layout is up it
 * runs the hooks in this order: menu, version observer, ad slot.
 */
abstract class BaseVmFragment<VM : ViewModel> : BaseFragment() {
    val viewModel: VM by lazy { createViewModel() }

    abstract fun createViewModel(): VM

    override fun initViews() {
        setupHomeMenu()
        observeVersionUpdate()
        setupAdContainer()
    }

    open fun setupHomeMenu() {}

    open fun observeVersionUpdate() {}

    open fun setupAdContainer() {}
}
