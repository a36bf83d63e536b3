/*
 * Covers the scan camera screen as its callers open it. The contentType, cardType, isagin and
 * isSelectorqNumber extras choose its mode label, function icon, picker limit and how it hands
 * results on. open sets the component on a bare intent, builds the activity and drains the looper,
 * and icon reads which drawable resource an ImageView was created from. The picker test follows
 * the whole chain from camera to PhotoPickerActivity (request 700, result 701) and on to
 * ScanResultActivity, using images that storeImages puts in MediaStore. The last test runs with no
 * camera device and checks that the flash setting still reaches the fragment's ImageCapture.
 */
package com.ixletra.feature.home.result

import android.app.Application
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper.getMainLooper
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.core.ImageCapture
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import backend.waitFor
import com.lf.scan.fengyue.R
import common.image.lib.core.ExifUtil
import com.rwertet.fbvdsgr.bsgghdddd.Photo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** Writes [count] small images into the device's image store. */
fun storeImages(count: Int) = (1..count).forEach { i ->
    val app = RuntimeEnvironment.getApplication()
    // The inserted row holds no pixels; the file at the DATA path read back below is written next.
    val uri = app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
        put(MediaStore.Images.Media.DISPLAY_NAME, "img$i.png")
        put(MediaStore.Images.Media.MIME_TYPE, "image/png")
    })!!
    // The cursor is moved to its only row before reading, and use closes it.
    val path = app.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)!!.use { it.moveToFirst(); it.getString(0) }
    // The folders on the path may not exist yet, so they are created before a 4×4 PNG is written;
    // each entry then has a non-empty file.
    File(path).apply { parentFile!!.mkdirs() }.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
}

@RunWith(RobolectricTestRunner::class)
class ComicCameraActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = stopKoin()

    private fun open(intent: Intent) = Robolectric.buildActivity(
        ComicCameraActivity::class.java, intent.setClass(app, ComicCameraActivity::class.java)
    ).setup().get().also { shadowOf(getMainLooper()).idle() }

    /**
     * createdFromResId gives the resource id behind the drawable, so icons are compared by
     * resource and not by pixels.
     */
    private fun View.icon() = shadowOf((this as ImageView).drawable).createdFromResId

    @Test
    fun opensFromEveryCallerWithItsModeLabelAndFunctionIcon() {
        // HomeFragment.openContent(0)
        val home = open(Intent().putExtra("contentType", 0))
        assertEquals("文档", home.findViewById<TextView>(R.id.tv_mode).text.toString())
        assertEquals(R.mipmap.comic_icon, home.findViewById<View>(R.id.iv_cameta_druid).icon())
        // MineFragment.openCardDetail(1, "身份证")
        val mine = open(Intent().putExtra("contentType", 1).putExtra("cardType", "身份证"))
        assertEquals(R.mipmap.get_icon_fg, mine.findViewById<View>(R.id.iv_cameta_druid).icon())
        assertEquals(R.mipmap.function_icon, open(Intent().putExtra("contentType", 3)).findViewById<View>(R.id.iv_cameta_druid).icon())
        // PhotoAddClickListener: isagin 2, room for 7 more
        val add = open(Intent().putExtra("contentType", 2).putExtra("isagin", 2).putExtra("isSelectorqNumber", 7).putExtra("cardType", null as String?))
        val mode = add.findViewById<TextView>(R.id.tv_mode)
        assertEquals(MULTI_SELECT_MODE_TEXT, mode.text.toString())
        assertTrue(mode.isSelected)
        // The ARGB literal is a Long above Int.MAX_VALUE, and toInt turns it into the signed Int
        // that currentTextColor returns.
        assertEquals(0xFFFF893D.toInt(), mode.currentTextColor)
    }

    @Test
    fun flashAndGridButtonsToggleWithTheirIcons() {
        val camera = open(Intent().putExtra("contentType", 0))
        val light = camera.findViewById<View>(R.id.iv_cameta_light)
        val grid = camera.findViewById<View>(R.id.iv_cameta_gril)
        light.performClick()
        // Each tap flips the flash icon, and the grid button also switches gridview between
        // VISIBLE and GONE.
        assertEquals(R.mipmap.close_light_icon, light.icon())
        light.performClick()
        assertEquals(R.mipmap.open_light_icon, light.icon())
        grid.performClick()
        assertEquals(R.mipmap.icon_gril_open, grid.icon())
        assertEquals(View.VISIBLE, camera.findViewById<View>(R.id.gridview).visibility)
        grid.performClick()
        assertEquals(R.mipmap.icon_gril_close, grid.icon())
        assertEquals(View.GONE, camera.findViewById<View>(R.id.gridview).visibility)
    }

    @Test
    fun scannerCardOpensThePickerWhichReturnsThePickedImages() {
        val camera = open(Intent().putExtra("contentType", 1).putExtra("cardType", "户口本").putExtra("isSelectorqNumber", 2))
        camera.findViewById<View>(R.id.cv_open_scanner).performClick()
        val started = shadowOf(camera).nextStartedActivityForResult
        assertEquals(700, started.requestCode)
        assertEquals(PhotoPickerActivity::class.java.name, started.intent.component!!.className)
        assertEquals(1, started.intent.getIntExtra("contentType", -1))
        assertEquals("户口本", started.intent.getStringExtra("cardType"))
        // Opened without isagin, the camera passes it on as 0.
        assertEquals(0, started.intent.getIntExtra("isagin", -1))

        storeImages(3)
        // The permission is granted before the picker is built, so it already holds it when it
        // starts.
        shadowOf(app).grantPermissions(*ExifUtil.storagePermission())
        val picker = Robolectric.buildActivity(PhotoPickerActivity::class.java, started.intent).setup().get()
        shadowOf(getMainLooper()).idle()
        val list = picker.findViewById<RecyclerView>(R.id.rv_photos)
        // three taps with room for two: the third is not taken
        (0..2).forEach {
            list.findViewHolderForAdapterPosition(it)!!.itemView.performClick()
            shadowOf(getMainLooper()).idle()
        }
        // isSelectorqNumber is 2, so only the first two taps are taken.
        picker.findViewById<View>(R.id.tv_sure).performClick()
        assertEquals(701, shadowOf(picker).resultCode)
        val photo = shadowOf(picker).resultIntent.getParcelableExtra<Photo>("photos")!!
        assertEquals(2, photo.list!!.size)
        assertTrue(photo.list!!.all { it.endsWith(".png") && File(it).length() > 0 })
        // type carries on the contentType 1 that the picker was opened with.
        assertEquals(1, photo.type)

        // the camera hands them on to the scan result screen
        shadowOf(camera).receiveResult(started.intent, 701, shadowOf(picker).resultIntent)
        // receiveResult hands the picker's 701 answer back to the camera as the reply to request
        // 700, and the camera starts the result screen with the same extras.
        val next = shadowOf(camera).nextStartedActivity
        assertEquals(1, next.getIntExtra("contentType", -1))
        assertEquals("户口本", next.getStringExtra("cardType"))
        val result = Robolectric.buildActivity(ScanResultActivity::class.java, next).setup().get()
        // The result screen reads the same paths from the forwarded photos extra.
        assertEquals(photo.list, result.sourcePhoto!!.list)
    }

    @Test
    fun askedAgainTheCameraAnswersWith601() {
        // PhotoAddClickListener's intent
        val camera = open(Intent().putExtra("contentType", 0).putExtra("isagin", 2).putExtra("isSelectorqNumber", 3))
        camera.findViewById<View>(R.id.cv_open_scanner).performClick()
        val picker = shadowOf(camera).nextStartedActivityForResult
        assertEquals(2, picker.intent.getIntExtra("isagin", -1))
        shadowOf(camera).receiveResult(picker.intent, 701, Intent().putExtra("photos", Photo(listOf("a.png"))))
        // With isagin 2, the picker's 701 makes the camera set its own result to 601, carrying the
        // same photos.
        assertEquals(601, shadowOf(camera).resultCode)
        assertEquals(listOf("a.png"), shadowOf(camera).resultIntent.getParcelableExtra<Photo>("photos")!!.list)
    }

    @Test
    fun withoutACameraDeviceTheScreenStaysOpenAndCaptureTakesNothing() {
        // The CAMERA permission lets the camera fragment go on to set up its capture, which
        // imageCapture needs.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        val camera = open(Intent().putExtra("contentType", 1).putExtra("cardType", "身份证"))
        val light = camera.findViewById<View>(R.id.iv_cameta_light)
        light.performClick() // the flash reaches the fragment's capture, also one built after the tap
        // Two seconds of looper time let the fragment's camera setup run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2))
        val fragment = camera.supportFragmentManager.fragments.single() as CameraFragment
        waitFor { fragment.imageCapture != null }
        val capture = fragment.imageCapture!!
        assertEquals(ImageCapture.FLASH_MODE_ON, capture.flashMode)
        light.performClick()
        assertEquals(ImageCapture.FLASH_MODE_OFF, capture.flashMode)
        camera.findViewById<View>(R.id.cv_capture).performClick()
        shadowOf(getMainLooper()).idle()
        // With no device no picture arrives, so neither taken flag is set and the screen stays
        // open.
        assertFalse(camera.isFinishing)
        assertFalse(camera.isFullPhotoTaken || camera.isCardPhotoTaken)
    }
}
