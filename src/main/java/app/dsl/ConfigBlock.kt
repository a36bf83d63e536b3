package app.dsl

import com.tellara.vvdrere.caridentify.TESJSGEFO
import com.tellara.vvdrere.caridentify.TESJSGEFP
import com.tellara.vvdrere.caridentify.TESJSGEFQ
import com.tellara.vvdrere.caridentify.TESJSGEFR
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
