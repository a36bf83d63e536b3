/*
 * Resolves the app's view models from Koin through a plain FragmentActivity under Robolectric, and
 * checks that each one comes back as its own class. It waits for the home view model to load its
 * version configuration from the local backend. It also checks that Wrapper shares the Dependency
 * instance Koin hands out.
 */
package app.dsl

import androidx.fragment.app.FragmentActivity
import app.core.base.base.Dependency
import backend.close
import backend.startBackend
import backend.waitFor
import com.appvm.viewmodel.caridentify.HomeViewModel
import com.recognize.viewmodel.caridentify.RecognitionViewModel
import com.tellara.vvdrere.caridentify.PhotoViewModel
import com.tellara.vvdrere.caridentify.Wrapper
import com.tellara.vvdrere.vdsysfsf.CameraViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConfigBlockTest {
    private val server = startBackend()

    @After
    fun tearDown() {
        server.close()
        stopKoin()
    }

    @Test
    fun theAppsKoinModulesResolve() {
        // A bare FragmentActivity is enough here, because getViewModel only needs a
        // ViewModelStoreOwner.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        assertEquals(CameraViewModel::class.java, activity.getViewModel<CameraViewModel>().javaClass)
        assertEquals(RecognitionViewModel::class.java, activity.getViewModel<RecognitionViewModel>().javaClass)
        assertEquals(PhotoViewModel::class.java, activity.getViewModel<PhotoViewModel>().javaClass)
        // the home view model asks the backend for the version configuration
        val home = activity.getViewModel<HomeViewModel>()
        // The version config arrives asynchronously. waitFor keeps serving the main looper until
        // the value is set, and fails after ten seconds.
        waitFor { home.versionConfig.value != null }
        assertEquals(1, home.versionConfig.value!!.status)
        assertEquals("version_message_info", home.versionConfig.value!!.configKey)

        val koin = GlobalContext.get()
        // Wrapper must hold the very Dependency instance Koin returns directly, so both come from
        // one shared instance.
        assertSame(koin.get<Dependency>(), koin.get<Wrapper>().dependency)
    }
}
