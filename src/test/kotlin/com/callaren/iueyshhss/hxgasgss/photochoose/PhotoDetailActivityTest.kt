/*
 * Exercises PhotoDetailActivity against a record that is really saved. setUp writes three 20×30
 * PNGs and stores a record whose images field is their JSON array through RecognitionViewModel. It
 * waits until the insert has given the record an id, then opens the detail screen with those
 * photos and that id. host is a plain FragmentActivity used only as a ViewModel owner, and stored
 * reads the record back through PhotoViewModel, so assertions check what was persisted rather than
 * what the screen shows. Clicks go through tap, which lets looper work run on both sides of each
 * click.
 */
package com.callaren.iueyshhss.hxgasgss.photochoose

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper.getMainLooper
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.data.local.entity.PhotoDaoBean
import app.util.telemetry.PrefsUtil
import app.utils.base.base.PathUtil
import backend.waitFor
import com.google.gson.Gson
import com.ixletra.feature.home.result.ComicCameraActivity
import com.lf.scan.fengyue.R
import com.recognize.viewmodel.caridentify.RecognitionViewModel
import com.rwertet.fbvdsgr.bsgghdddd.Photo
import com.tellara.vvdrere.caridentify.PhotoViewModel
import common.image.lib.core.ExifUtil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PhotoDetailActivityTest {
    private val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private lateinit var images: List<String>
    private lateinit var record: PhotoDaoBean
    private lateinit var activity: PhotoDetailActivity

    @Before
    fun setUp() {
        images = (1..3).map { image("p$it.png") }
        record = PhotoDaoBean().apply { name = "合同"; images = Gson().toJson(this@PhotoDetailActivityTest.images) }
        host.getViewModel<RecognitionViewModel>().saveRecord(record, "save_insert")
        // saveRecord assigns the id asynchronously, and the intent below must carry a real id, so
        // the wait comes first.
        waitFor { record.id > 0 }
        val intent = Intent(host, PhotoDetailActivity::class.java)
            .putExtra("photos", Photo(images, title = "合同")).putExtra("id", record.id)
        activity = Robolectric.buildActivity(PhotoDetailActivity::class.java, intent).setup().get()
        // The activity loads currentGroup asynchronously; a test that acted before the group
        // matched the stored id would work on an empty group.
        waitFor { activity.currentGroup.id == record.id }
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Returns the absolute path of a real PNG in the app's files dir, so the decoders and the PDF
     * writer have valid data to read.
     */
    private fun image(name: String) = File(RuntimeEnvironment.getApplication().filesDir, name).apply {
        outputStream().use { Bitmap.createBitmap(20, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }.absolutePath

    /**
     * queryFile posts its result into the photoBean LiveData, and the wait blocks until a value is
     * there.
     */
    private fun stored(): PhotoDaoBean = host.getViewModel<PhotoViewModel>().run {
        queryFile(record.id)
        waitFor { photoBean.value != null }
        photoBean.value!!
    }

    /**
     * The images column holds a JSON string array, and decoding it keeps the stored order. For
     * example, after rows 0 and 2 of [p1, p2, p3] are deleted, only [p2] remains.
     */
    private fun storedImages() = Gson().fromJson(stored().images, Array<String>::class.java).toList()

    private fun tap(view: View) {
        // Advancing 600 ms before the click runs delayed work, and draining the looper afterwards
        // finishes the work the click posted before the next assertion.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600))
        view.performClick()
        shadowOf(getMainLooper()).idle()
    }

    private fun <T : View> view(id: Int): T = activity.findViewById(id)

    private fun rows(id: Int): List<View> {
        val list = view<RecyclerView>(id)
        // RecyclerView creates no child views until it is measured and laid out; the fixed
        // 1000×2000 bounds are large enough for every row used here to be bound.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun batchModeDeletesTheChosenImages() {
        assertEquals("合同", view<TextView>(R.id.tv_title).text)
        assertEquals(3, rows(R.id.ry_photo).size)
        tap(view(R.id.tv_right))
        // Batch mode turns the title into a selected count that starts at zero. Selection is then
        // made in the second grid, ry_photo_choose.
        assertEquals("已选择0项", view<TextView>(R.id.tv_title).text)
        assertEquals("全选", view<TextView>(R.id.tv_right).text)
        rows(R.id.ry_photo_choose).let { tap(it[0]); tap(it[2]) }
        assertEquals("已选择2项", view<TextView>(R.id.tv_title).text)

        tap(view(R.id.tv_delete))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The positive button of the AlertDialog carries out the deletion, and isrefresh is set
        // only after it has been saved.
        waitFor { PrefsUtil.getBoolean("isrefresh") }
        assertEquals(listOf(images[1]), storedImages())
        assertEquals("批量", view<TextView>(R.id.tv_right).text)
        assertEquals(1, rows(R.id.ry_photo).size)
    }

    @Test
    fun renameSavesTheNewName() {
        tap(view(R.id.tv_edit))
        val input = activity.supportFragmentManager.findFragmentByTag("input_rename") as InPutFragment
        input.requireView().findViewById<EditText>(R.id.et_input).setText("租房合同")
        tap(input.requireView().findViewById(R.id.tv_input_confirm))
        waitFor { view<TextView>(R.id.tv_title).text == "租房合同" }
        assertEquals("租房合同", stored().name)
        assertTrue(PrefsUtil.getBoolean("isrefresh"))
    }

    @Test
    fun addedImagesAreAppendedAndEditedOnesReplaceThem() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*ExifUtil.storagePermission())
        tap(view(R.id.tv_add))
        val camera = shadowOf(activity).nextStartedActivityForResult
        assertEquals(600, camera.requestCode)
        assertEquals(ComicCameraActivity::class.java.name, camera.intent.component!!.className)
        // the camera is asked for more pages (it answers 601), at most up to 20 images in all
        assertEquals(2, camera.intent.getIntExtra("isagin", 0))
        // The limit is 20 minus the 3 images already held, so 17.
        assertEquals(20 - images.size, camera.intent.getIntExtra("isSelectorqNumber", 0))
        val added = image("p4.png")
        // Result 601 for request 600 appends the returned path to the stored list, which grows
        // from three entries to four.
        shadowOf(activity).receiveResult(camera.intent, 601, Intent().putExtra("photos", Photo(listOf(added))))
        waitFor { storedImages().size == 4 }
        assertEquals(images + added, storedImages())

        // Request 1008 answered with 1009 replaces the whole image list with the returned photos,
        // which leaves a single row.
        shadowOf(activity).callOnActivityResult(1008, 1009, Intent().putExtra("photos", Photo(listOf(added))))
        waitFor { storedImages() == listOf(added) }
        assertEquals(1, rows(R.id.ry_photo).size)
    }

    @Test
    fun sharesAsOnePdfOrAsImages() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        // Both share modes write into a folder named after the app under PathUtil's root path.
        val folder = File(PathUtil.getRootPath(), activity.getString(R.string.app_name))
        tap(view(R.id.tv_share))
        tap(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById(R.id.rl_pdf))
        assertEquals("保存本地成功", ShadowToast.getTextOfLatestToast())
        val pdf = folder.listFiles()!!.single { it.name.endsWith(".pdf") }
        // A PDF file always begins with the bytes %PDF.
        assertEquals("%PDF", pdf.readBytes().copyOf(4).decodeToString())
        // ISO_8859_1 maps each byte to one char, so the binary parts of the file cannot break the
        // decoding. Every page object carries /Type /Page, and the \b keeps /Pages from matching,
        // so three matches mean one page per image.
        assertEquals(3, Regex("/Type\\s*/Page\\b").findAll(pdf.readText(Charsets.ISO_8859_1)).count())

        tap(view(R.id.tv_share))
        tap(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById(R.id.rl_img))
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        assertEquals(3, folder.listFiles()!!.count { it.name.endsWith(".png") })
        // Saving as images also inserts the files into MediaStore, so the image table holds three
        // rows.
        activity.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)!!.use { assertEquals(3, it.count) }
    }
}
