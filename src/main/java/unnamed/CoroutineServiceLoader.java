/*
 * Builds one-element iterators over newly created kotlinx.coroutines Android implementations, one
 * for the main dispatcher factory and one for the exception pre-handler. Each call makes fresh
 * instances with no caching or shared state, so the two methods can be called in any order.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;
import kotlinx.coroutines.internal.MainDispatcherFactory;
import kotlinx.coroutines.android.AndroidDispatcherFactory;

// Supplies the bundled service implementations directly instead of a ServiceLoader lookup;
// any failure is reported as a ServiceConfigurationError.
public final class CoroutineServiceLoader {
    public static Iterator loadMainDispatcherFactories() {
        try {
            return Arrays.asList(new MainDispatcherFactory[]{new AndroidDispatcherFactory()})
                    .iterator();
        } catch (Throwable e) {
            // Any Throwable from construction, Errors included, becomes the error type a service
            // lookup throws, with the original kept as its cause.
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }

    public static Iterator loadCoroutineExceptionHandlers() {
        try {
            return Arrays.asList(new CoroutineExceptionHandler[]{new AndroidExceptionPreHandler()}).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
    }
}
