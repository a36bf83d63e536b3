/*
 * Resolves a view model of the given class for the owner through Koin's getViewModel extension.
 * The optional qualifier and the parameters lambda are passed on unchanged, and the instance is
 * held in the owner's ViewModelStore.
 */
package lib.support.support.base.utils.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier
import kotlin.reflect.KClass

/** Gets a screen's view model from Koin. */
object ViewModelHelper {
    fun <VM : ViewModel> create(
        owner: ViewModelStoreOwner, clazz: KClass<VM>, qualifier: Qualifier?, parameters: (() -> DefinitionParameters)?
    ): VM = owner.getViewModel(qualifier, null, clazz, parameters)
}
