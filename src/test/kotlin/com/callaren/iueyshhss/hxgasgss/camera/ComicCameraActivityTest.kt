/*
 * Exercises the camera screen under Robolectric. It covers the flash and grid toggles, the
 * language picker and its survival across recreation, and the permission flows. It also follows
 * the album path through GuideActivity and on to PhotoEditorActivity, which translates through the
 * local backend. MediaStand answers image-store queries so the album has one image to list.
 * pickFromAlbum chains camera, guide and result back into the camera, and returns the intent meant
 * for the editor. Each test opens a fresh activity, and tearDown clears Koin between tests.
 */
package com.callaren.iueyshhss.hxgasgss.camera

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import backend.close
import backend.startBackend
import backend.waitFor
import com.lf.scan.fengyue.R
import common.image.lib.core.ExifUtil
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ComicCameraActivityTest {
    @After
    fun tearDown() = stopKoin()

    /** The device's image store, holding one image. */
    class MediaStand : ContentProvider() {
        // Every query, whatever its URI or selection, returns one row whose _data column holds
        // image. Inserts, updates and deletes change nothing.
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf("_data")).apply { addRow(arrayOf(image)) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0

        companion object {
            /**
             * This lives in the companion, so a test can point it at a real file. Such a test must
             * reset it afterwards, as the editor test does in its finally block.
             */
            var image = "/sdcard/DCIM/page.png"
        }
    }

    // Home entry 2 starts the camera with no extras.
    private fun open() = Robolectric.buildActivity(ComicCameraActivity::class.java).setup().get()

    private fun tap(view: View) {
        // The clock moves past a 500 ms click guard such as ClickUtil's before the click, so the
        // tap is accepted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        view.performClick()
        // Idles again so that work posted by the click has run before the test looks.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Names the drawable resource that the ImageView's current image was created from.
     */
    private fun icon(activity: Activity, id: Int) = shadowOf(activity.findViewById<ImageView>(id).drawable).createdFromResId

    /** Album -> GuideActivity (700) -> the image store's first image -> the intent that opens PhotoEditorActivity. */
    private fun pickFromAlbum(camera: Activity): Intent {
        // Grants the storage permissions up front, so the album button goes straight to
        // GuideActivity instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*ExifUtil.storagePermission())
        // Registers MediaStand under the MediaStore authority media, so image-store queries reach
        // it.
        Robolectric.setupContentProvider(MediaStand::class.java, "media")
        tap(camera.findViewById(R.id.album_button))
        val pick = shadowOf(camera).nextStartedActivityForResult
        assertEquals(GuideActivity::class.java.name to 700, pick.intent.component!!.className to pick.requestCode)
        // GuideActivity is built from the very intent the camera sent.
        val guide = Robolectric.buildActivity(GuideActivity::class.java, pick.intent).setup().get()
        // The guide's content frame holds the grid as its first child.
        val grid = guide.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as GridView
        // Clicking item 0 picks the single image MediaStand returns and sets GuideActivity's
        // result.
        grid.performItemClick(grid.adapter.getView(0, null, grid), 0, 0)
        // Robolectric does not route results between activities, so the guide's result code and
        // intent are fed back into the camera by hand.
        shadowOf(camera).receiveResult(pick.intent, shadowOf(guide).resultCode, shadowOf(guide).resultIntent)
        val edit = shadowOf(camera).nextStartedActivityForResult
        // The camera must then start PhotoEditorActivity for a result with request code 998.
        assertEquals(PhotoEditorActivity::class.java.name to 998, edit.intent.component!!.className to edit.requestCode)
        return edit.intent
    }

    @Test
    fun flashAndGridToggleWithTheirIcons() {
        val activity = open()
        // Flash starts on the open icon, and each tap flips it.
        assertEquals(R.mipmap.open_light_icon, icon(activity, R.id.iv_cameta_light))
        tap(activity.findViewById(R.id.iv_cameta_light))
        assertEquals(R.mipmap.close_light_icon, icon(activity, R.id.iv_cameta_light))
        tap(activity.findViewById(R.id.iv_cameta_light))
        assertEquals(R.mipmap.open_light_icon, icon(activity, R.id.iv_cameta_light))

        val grid = activity.findViewById<View>(R.id.gridview)
        tap(activity.findViewById(R.id.iv_cameta_gril))
        // The grid overlay shows and hides together with its icon.
        assertEquals(View.VISIBLE to R.mipmap.icon_gril_open, grid.visibility to icon(activity, R.id.iv_cameta_gril))
        tap(activity.findViewById(R.id.iv_cameta_gril))
        assertEquals(View.GONE to R.mipmap.icon_gril_close, grid.visibility to icon(activity, R.id.iv_cameta_gril))
    }

    @Test
    fun languagePickerSetsSourceAndTarget() {
        val activity = open()
        // Opens the picker through the translation row and returns the view of the dialog fragment
        // found by its tag.
        fun dialog(): View {
            tap(activity.findViewById(R.id.ly_translation))
            return (activity as FragmentActivity).supportFragmentManager.findFragmentByTag("LanguagePickerDialog")!!.requireView()
        }
        fun pick(from: Int, to: Int, button: Int) {
            val dialog = dialog()
            // Each wheel's first child is the column of language rows, and the indexes count from
            // its top row.
            tap((dialog.findViewById<ViewGroup>(R.id.ry_form).getChildAt(0) as ViewGroup).getChildAt(from))
            tap((dialog.findViewById<ViewGroup>(R.id.ry_to).getChildAt(0) as ViewGroup).getChildAt(to))
            tap(dialog.findViewById(button))
        }
        // Reads the two language labels shown on the camera screen itself.
        fun shown() = activity.findViewById<TextView>(R.id.tv_form).text.toString() to
            activity.findViewById<TextView>(R.id.tv_to).text.toString()
        // reopens the picker, reads the middle row of each wheel, then confirms at once
        fun wheelsThenConfirm(): Pair<String, String> {
            val dialog = dialog()
            val (from, to) = listOf(R.id.ry_form, R.id.ry_to).map { id ->
                val wheel = dialog.findViewById<ScrollView>(id)
                // scrollY over the row height is the top visible row, and one more is the middle
                // row. With 80 px rows, scrollY 240 gives row 240 / 80 + 1 = 4.
                val rows = wheel.getChildAt(0) as ViewGroup
                (rows.getChildAt(wheel.scrollY / rows.getChildAt(0).height + 1) as TextView).text.toString()
            }
            tap(dialog.findViewById(R.id.tv_confirm))
            return from to to
        }

        pick(2, 2, R.id.tv_confirm) // 英语 -> 中文 (the target wheel has no 自动检测)
        assertEquals("英语" to "中文", shown())
        // Reopening shows the wheels at the confirmed pair, and confirming without changes keeps
        // it.
        assertEquals("英语" to "中文", wheelsThenConfirm())
        assertEquals("英语" to "中文", shown())
        // Cancel and the down arrow both close the picker without changing the shown pair.
        pick(4, 4, R.id.tv_cancle)
        pick(5, 5, R.id.iv_down)
        assertEquals("英语" to "中文", shown())
        // The wheels keep the rows last tapped even after cancel or close, so confirming now
        // applies that choice.
        assertEquals("韩语" to "葡萄牙语", wheelsThenConfirm())
        assertEquals("韩语" to "葡萄牙语", shown())

        val extras = pickFromAlbum(activity)
        // The chosen languages travel to the editor both as codes and as display names.
        assertEquals(listOf("kor", "pt", "韩语", "葡萄牙语"), listOf("from", "to", "fromTxt", "toTxt").map { extras.getStringExtra(it) })
    }

    @Test
    fun albumRunsOnceTheSystemDialogAllowsAndNotWhenItDenies() {
        // Runs denial and then grant, each on a freshly opened screen.
        for (allow in listOf(false, true)) {
            val camera = open()
            tap(camera.findViewById(R.id.album_button))
            val asked = shadowOf(camera).lastRequestedPermission
            // Robolectric records requestPermissions as a started activity. It is discarded so the
            // next check sees only what the camera itself starts.
            shadowOf(camera).clearNextStartedActivities() // the system dialog
            // The grant is applied to the application as well as reported in the result array.
            if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*asked.requestedPermissions)
            val answer = if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
            camera.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(answer))
            shadowOf(Looper.getMainLooper()).idle()
            // GuideActivity is expected only when allowed, and nothing else may have been started
            // after it.
            assertEquals(GuideActivity::class.java.name.takeIf { allow }, shadowOf(camera).nextStartedActivity?.component?.className)
            assertNull(shadowOf(camera).nextStartedActivity)
        }
    }

    @Test
    fun albumImageOpensThePhotoEditorWithTheLanguages() {
        val extras = pickFromAlbum(open())
        // Without any picker use, the editor gets auto to en with their display names, along with
        // the picked path.
        assertEquals(
            listOf("/sdcard/DCIM/page.png", "auto", "en", "自动检测", "英语"),
            listOf("photos", "from", "to", "fromTxt", "toTxt").map { extras.getStringExtra(it) }
        )
    }

    @Test
    fun takePhotoWithoutCameraPermissionAsksForIt() {
        val activity = open()
        tap(activity.findViewById(R.id.take_photo_button))
        val asked = shadowOf(activity).lastRequestedPermission
        // Without camera permission, the take-photo button requests CAMERA alone, with request
        // code 1.
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), asked.requestedPermissions)
        assertEquals(1, asked.requestCode)
    }

    @Test
    fun languagePickerOutlivesARecreatedScreen() {
        val controller = Robolectric.buildActivity(ComicCameraActivity::class.java).setup()
        tap(controller.get().findViewById(R.id.ly_translation))
        // recreate destroys and rebuilds the activity. The picker is a fragment restored by the
        // new fragment manager, so it comes back under the same tag.
        controller.recreate()
        val restored = controller.get().supportFragmentManager.findFragmentByTag("LanguagePickerDialog") as LanguagePickerDialog
        // The restored fragment must be showing its dialog again.
        assertTrue(restored.dialog!!.isShowing)
    }

    @Test
    fun photoEditorShowsTheServersTranslation() {
        val server = startBackend()
        try {
            val page = File(RuntimeEnvironment.getApplication().filesDir, "page.png")
            // Writes a real 8x8 PNG so the editor has an actual bitmap to decode.
            FileOutputStream(page).use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            // MediaStand now returns this file's path, so the album pick hands it to the editor.
            MediaStand.image = page.path
            val camera = open()
            tap(camera.findViewById(R.id.ly_translation))
            val dialog = (camera as FragmentActivity).supportFragmentManager.findFragmentByTag("LanguagePickerDialog")!!.requireView()
            // Only the target wheel is set, to row 2, and the source stays at its default. The
            // result line then names auto as the source.
            tap((dialog.findViewById<ViewGroup>(R.id.ry_to).getChildAt(0) as ViewGroup).getChildAt(2))
            tap(dialog.findViewById(R.id.tv_confirm))
            val editor = Robolectric.buildActivity(PhotoEditorActivity::class.java, pickFromAlbum(camera)).setup().get()
            val result = editor.findViewById<TextView>(R.id.tv_result)
            // The editor shows its in-progress text until the backend answers, and waitFor serves
            // the looper until that text changes.
            waitFor { result.text.toString() != "翻译中…" }
            assertEquals("翻译完成（auto → zh）", result.text.toString())
            // Exactly one request was made, and it went to /translate.
            assertEquals(listOf("/translate"), server.received.map { it.path })
            assertTrue(editor.findViewById<ImageView>(R.id.iv_photo).drawable is BitmapDrawable)

            tap(editor.findViewById(R.id.tv_done))
            // Done closes the editor, and feeding its result code to the camera must finish the
            // camera as well.
            shadowOf(camera).receiveResult(editor.intent, shadowOf(editor).resultCode, null)
            assertTrue(camera.isFinishing)
        } finally {
            // Runs even when an assertion fails, so the server stops and MediaStand returns to its
            // default path.
            server.close()
            MediaStand.image = "/sdcard/DCIM/page.png"
        }
    }
}
