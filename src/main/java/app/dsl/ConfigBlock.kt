/*
 * Registers four view models with a Koin module. Each constructor takes no arguments, so nothing
 * is resolved from the container when they are created.
 */
package app.dsl

import com.tellara.vvdrere.vdsysfsf.CameraViewModel
import com.appvm.viewmodel.caridentify.HomeViewModel
import com.recognize.viewmodel.caridentify.RecognitionViewModel
import com.tellara.vvdrere.caridentify.PhotoViewModel
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.core.module.Module

/**
 * Being a (Module) -> Unit function object, it can be called with a module or passed wherever such
 * a function is accepted.
 */
object ConfigBlock : (Module) -> Unit {
    override fun invoke(module: Module) {
        // Each view model is declared as a factory definition
        module.viewModel { HomeViewModel() }

        module.viewModel { PhotoViewModel() }

        module.viewModel { RecognitionViewModel() }

        module.viewModel { CameraViewModel() }
    }
}
