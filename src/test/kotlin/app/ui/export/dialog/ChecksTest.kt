/*
 * Drives the export dialog Checks. Tapping a format row must put the selected background on that
 * format's icon alone. Confirming must write the text to a file, hand its path to the listener and
 * close the dialog. Without a listener, confirming must only close it.
 */
package app.ui.export.dialog

import android.app.Activity
import android.os.Looper.getMainLooper
import android.view.View
import com.lf.scan.fengyue.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ChecksTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @After
    fun tearDown() = stopKoin()

    private fun Checks.tap(id: Int) {
        // Advances Robolectric's main-looper clock 600 ms, which is longer than ClickUtil's 500 ms
        // interval, so a tap guarded that way is not dropped as a repeat.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600))
        findViewById<View>(id).performClick()
    }

    /**
     * createdFromResId reports which drawable resource each background came from, in pdf, doc, txt
     * order.
     */
    private fun Checks.backgrounds() = listOf(R.id.iv_pdf, R.id.iv_doc, R.id.iv_txt)
        .map { shadowOf(findViewById<View>(it).background).createdFromResId }

    @Test
    fun highlightsTheTappedFormatAndHandsOverTheWrittenFile() {
        var path: String? = null
        // The listener receives the path of the file the dialog writes.
        val dialog = Checks(activity, 7L, "some text").apply { listener = Checks.OnPathReadyListener { path = it }; show() }
        dialog.tap(R.id.rl_doc)
        // Only the tapped format shows the selected background, and tapping another moves the
        // highlight to it.
        assertEquals(listOf(R.mipmap.bg_export_normal, R.mipmap.bg_export_selected, R.mipmap.bg_export_normal), dialog.backgrounds())
        dialog.tap(R.id.rl_txt)
        assertEquals(listOf(R.mipmap.bg_export_normal, R.mipmap.bg_export_normal, R.mipmap.bg_export_selected), dialog.backgrounds())
        dialog.tap(R.id.tv_sure)
        // The file at the handed path must contain exactly the text passed to the dialog.
        assertEquals("some text", File(path!!).readText())
        assertFalse(dialog.isShowing)
    }

    @Test
    fun confirmingWithoutAListenerJustCloses() {
        val dialog = Checks(activity, 7L, "some text").apply { show() }
        dialog.tap(R.id.tv_sure)
        assertFalse(dialog.isShowing)
        // The export folder under filesDir must not exist, so nothing was written.
        assertFalse(File(activity.filesDir, "export").exists())
    }
}
