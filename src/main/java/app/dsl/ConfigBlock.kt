package app.dsl

import com.tellara.vvdrere.vdsysfsf.CameraViewModel as TESJSGEFO
import com.appvm.viewmodel.caridentify.HomeViewModel as TESJSGEFP
import com.recognize.viewmodel.caridentify.RecognitionViewModel as TESJSGEFQ
import com.tellara.vvdrere.caridentify.PhotoViewModel as TESJSGEFR
import org.koin.android.viewmodel.dsl.viewModel
import org.koin.core.module.Module

/**
 * As a (Module) -> Unit it can be passed wherever Koin expects a Module.() -> Unit block.
 */
object ConfigBlock : (Module) -> Unit {
    override fun invoke(module: Module) {
        // Each view model is declared as a factory definition
        module.viewModel { TESJSGEFP() }

        module.viewModel { TESJSGEFR() }

        module.viewModel { TESJSGEFQ() }

        module.viewModel { TESJSGEFO() }
    }
}
