/*
 * Checks what CoroutineServiceLoader finds under Robolectric. It must find exactly one main
 * dispatcher factory, whose dispatcher queues blocks onto the main looper, and exactly one
 * exception handler, the Android pre-handler.
 */
package unnamed

import android.os.Looper
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.internal.MainDispatcherFactory
import kotlinx.coroutines.InternalCoroutinesApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.coroutines.EmptyCoroutineContext

@OptIn(InternalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class CoroutineServiceLoaderTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun mainDispatcherRunsBlocksOnTheMainLooper() {
        val factories = CoroutineServiceLoader.loadMainDispatcherFactories().asSequence().toList()
        assertEquals(1, factories.size)
        val dispatcher = (factories[0] as MainDispatcherFactory).createDispatcher(emptyList())
        var ranOn: Thread? = null
        // Dispatching from another thread and joining it shows that dispatch only queues the
        // block. The block has not run when that thread ends, and it runs on the main looper's
        // thread only once the paused looper is idled.
        Thread { dispatcher.dispatch(EmptyCoroutineContext, Runnable { ranOn = Thread.currentThread() }) }
            .apply { start(); join() }
        assertEquals(null, ranOn)
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(Looper.getMainLooper().thread, ranOn)
    }

    @Test
    fun exceptionHandlersAreTheAndroidPreHandler() {
        val handlers = CoroutineServiceLoader.loadCoroutineExceptionHandlers().asSequence().toList()
        assertEquals(1, handlers.size)
        assertTrue(handlers[0] is CoroutineExceptionHandler)
        // The handler is matched by simple name because its class is internal to
        // kotlinx-coroutines-android.
        assertEquals("AndroidExceptionPreHandler", handlers[0]!!.javaClass.simpleName)
    }
}
