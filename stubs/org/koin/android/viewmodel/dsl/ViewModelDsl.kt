// Stand-in (stubs/) for io.insert-koin:koin-android-viewmodel 2.x: its org.koin.android.viewmodel.dsl.viewModel.
package org.koin.android.viewmodel.dsl

import androidx.lifecycle.ViewModel
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Definition
import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier
import org.koin.androidx.viewmodel.dsl.viewModel as androidxViewModel

/**
 * Stand-in for io.insert-koin:koin-android-viewmodel's DSL: that artifact is built against
 * android.arch.lifecycle.ViewModel (the app used it through Jetifier), so it delegates to the
 * AndroidX one from koin-androidx-viewmodel, same signature.
 */
inline fun <reified T : ViewModel> Module.viewModel(
    qualifier: Qualifier? = null,
    override: Boolean = false,
    noinline definition: Definition<T>
): BeanDefinition<T> = androidxViewModel(qualifier, override, definition)
