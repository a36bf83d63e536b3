package app.dsl

import app.core.base.base.Dependency
import com.tellara.vvdrere.caridentify.Wrapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

// Builds a Wrapper around the Dependency resolved from the scope
internal object FourthSection : Function2<Scope, DefinitionParameters, Wrapper> {
    /**
     * The definition parameters are never read.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): Wrapper {
        // Koin's get throws if this scope cannot resolve a Dependency.
        return Wrapper(scope.get<Dependency>())
    }
}
