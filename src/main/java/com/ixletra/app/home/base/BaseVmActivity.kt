package com.ixletra.app.home.base

import android.os.Bundle
import androidx.lifecycle.ViewModel

/** A BaseActivity with a view model: made before the hooks run, observed after them. */
abstract class BaseVmActivity<VM : ViewModel> : BaseActivity() {
    @get:JvmName("viewModelField")
    lateinit var viewModel: VM
    val mViewModel: VM
        get() = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        viewModel = getViewModel()
        super.onCreate(savedInstanceState)
        observeResults()
    }

    open fun getViewModel(): VM = createViewModel()

    open fun createViewModel(): VM = throw NotImplementedError("override getViewModel or createViewModel")

    open fun observeResults() = observeData()

    open fun observeData() {}
}
