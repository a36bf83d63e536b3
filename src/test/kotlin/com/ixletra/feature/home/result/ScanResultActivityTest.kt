/*
 * Tests ScanResultActivity, the screen that shows scanned pages after the camera and routes them
 * onward. open passes a Photo with the paths, the contentType and the text doc1, plus matching
 * extras, as the camera does; the extension helpers tap with looper idling and read text,
 * visibility and icon resources. sourcePhoto is the working list, and editedPhoto holds an edit
 * until it is confirmed. For text types, originalPhoto keeps the inputs while selectedPhoto gets
 * the processed pages. Callers depend on the result codes: 1009 after an edit, and 999 when
 * nothing changed or after a recognition result. 777 starts the recognition result screen, which
 * answers 778 after a save.
 */
package com.ixletra.feature.home.result

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.repository.camera.CameraRepository
import app.ui.export.dialog.Checks
import backend.call
import backend.close
import backend.startBackend
import backend.waitFor
import com.ereewqrer.fsf.reqrsdfd.LocationIdentyResponse
import com.ereewqrer.fsf.reqrsdfd.RedWineResponse
import com.ereewqrer.fsf.reqrsdfd.WordsResultBean
import com.lf.scan.fengyue.R
import com.rwertet.fbvdsgr.bsgghdddd.Photo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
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
class ScanResultActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = stopKoin()

    /** Small PNGs of [width] x [height] in the app's files. */
    private fun images(count: Int, width: Int = 40, height: Int = 20) = (1..count).map { i ->
        File(app.filesDir, "page$i.png").apply {
            // Files are named page$i.png, so a later call with a larger count overwrites the
            // earlier pages with new images of the same names.
            outputStream().use { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }.path
    }

    /** Opened as the scan camera hands photos on. */
    private fun open(contentType: Int, paths: List<String>, cardType: String? = null) = Robolectric.buildActivity(
        ScanResultActivity::class.java, Intent(app, ScanResultActivity::class.java)
            .putExtra("photos", Photo(paths, contentType, "doc1")).putExtra("contentType", contentType).putExtra("cardType", cardType)
    ).setup().get().also { shadowOf(getMainLooper()).idle() }

    private fun ScanResultActivity.tap(id: Int) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600))
        findViewById<View>(id).performClick()
        shadowOf(getMainLooper()).idle()
    }

    private fun ScanResultActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun ScanResultActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    private fun ScanResultActivity.icon(id: Int) = shadowOf(findViewById<ImageView>(id).drawable).createdFromResId

    @Test
    fun titleAndButtonsFollowTheContentType() {
        // The list index is the contentType, so type 0 must show 文档扫描 and type 11 must show 车辆识别.
        val titles = listOf("文档扫描", "证件扫描", "文字提取", "红酒识别", "试卷分析", "格式转换", "拍照翻译", "车辆合格证识别", "地标识别", "添加水印", "营业执照核验", "车辆识别")
        val page = images(1)
        titles.forEachIndexed { type, title ->
            val screen = open(type, page)
            assertEquals(title, screen.text(R.id.tv_title))
            // Types 3, 7, 8, 10 and 11 get the 重拍 label, show the verify button and hide the
            // complete bar; only types 2 and 4 show tv_to_left.
            assertEquals(if (type in listOf(3, 7, 8, 10, 11)) "重拍" else "", screen.text(R.id.tv_right))
            assertEquals(type in listOf(3, 7, 8, 10, 11), screen.shown(R.id.tv_immediate_verification))
            assertEquals(type !in listOf(3, 7, 8, 10, 11), screen.shown(R.id.ly_complte))
            assertEquals(type in listOf(2, 4), screen.shown(R.id.tv_to_left))
        }
        // the title bar grows with its status-bar padding: the title shows whole below it
        val licence = open(10, page)
        val bar = licence.findViewById<View>(R.id.rl_top)
        val title = licence.findViewById<TextView>(R.id.tv_title)
        fun y(view: View) = IntArray(2).also { view.getLocationInWindow(it) }[1]
        // The title must start at least paddingTop below the top of the bar and end inside the
        // bar, so the status-bar padding never covers it.
        assertTrue(bar.paddingTop > 0 && y(title) - y(bar) >= bar.paddingTop && y(title) + title.height <= y(bar) + bar.height)
        // A height equal to the text layout plus both paddings means the title is not clipped.
        assertEquals(title.layout.height + title.totalPaddingTop + title.totalPaddingBottom, title.height)
        assertEquals("立即核验", licence.text(R.id.tv_immediate_verification))
        assertEquals("立即识别", open(8, page).text(R.id.tv_immediate_verification))
        // the card preview: both faces for the double cards, the pager for the others
        val card = open(1, images(2), "身份证")
        // 身份证 with two pages shows both faces and hides the pager, while 护照 uses the pager.
        assertTrue(card.shown(R.id.nv_img_two) && card.shown(R.id.tv_to_left_one))
        assertFalse(card.shown(R.id.fy_imags))
        assertTrue(open(1, page, "护照").shown(R.id.fy_imags))
    }

    @Test
    fun pagerCountsAndArrowsMoveOnePage() {
        val screen = open(0, images(3))
        val pager = screen.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.imgs_viewpager)
        screen.tap(R.id.iv_next_photo)
        assertEquals(1, pager.currentItem)
        assertEquals("2/3", screen.text(R.id.tv_photo_number))
        // On the middle of three pages both arrows use their active icons. At either end the arrow
        // turns gray, and the next arrow is also disabled.
        assertEquals(listOf(R.mipmap.icon_left_arrow, R.mipmap.icon_right_arrow), listOf(screen.icon(R.id.iv_back_photo), screen.icon(R.id.iv_next_photo)))
        screen.tap(R.id.iv_next_photo)
        assertEquals("3/3", screen.text(R.id.tv_photo_number))
        assertEquals(R.mipmap.icon_right_arrow_gray, screen.icon(R.id.iv_next_photo))
        assertFalse(screen.findViewById<View>(R.id.iv_next_photo).isEnabled)
        screen.tap(R.id.iv_back_photo)
        screen.tap(R.id.iv_back_photo)
        assertEquals("1/3", screen.text(R.id.tv_photo_number))
        assertEquals(R.mipmap.icon_left_arrow_gray, screen.icon(R.id.iv_back_photo))
    }

    @Test
    fun deletingRemovesThePageAndTheLastOneClosesTheScreen() {
        val paths = images(2)
        val screen = open(0, paths)
        screen.findViewById<View>(R.id.iv_delete).performClick()
        // Deleting removes the current page from sourcePhoto and from the adapter; deleting the
        // last page finishes the activity.
        assertEquals(listOf(paths[1]), screen.sourcePhoto!!.list)
        assertEquals(1, screen.adapter.itemCount)
        assertEquals("1/1", screen.text(R.id.tv_photo_number))
        screen.findViewById<View>(R.id.iv_delete).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun rotatingACardFaceWritesATurnedCopyThatCompleteCopiesBack() {
        val paths = images(2)
        val screen = open(1, paths, "身份证")
        screen.tap(R.id.tv_to_left_one)
        assertTrue(screen.shown(R.id.ry_to_left))
        screen.tap(R.id.tv_to_left_one_action)
        // The turn goes into editedPhoto as a new file, with a 40×20 page becoming 20×40.
        // sourcePhoto keeps the old path until iv_left_complate copies the turned page back.
        val turned = screen.editedPhoto!!.list!![0]
        assertNotEquals(paths[0], turned)
        assertEquals(listOf(20, 40), BitmapFactory.decodeFile(turned).let { listOf(it.width, it.height) })
        assertEquals(paths, screen.sourcePhoto!!.list)
        screen.tap(R.id.iv_left_complate)
        assertEquals(listOf(turned, paths[1]), screen.sourcePhoto!!.list)
        assertTrue(screen.shown(R.id.nv_img_two) && screen.shown(R.id.ly_buttom))
    }

    @Test
    fun cropModeCutsTheCurrentPageToTheFrame() {
        val paths = images(2, 100, 100)
        val screen = open(0, paths)
        screen.tap(R.id.tv_corp_photo)
        assertTrue(screen.shown(R.id.fl_crop) && screen.shown(R.id.ry_corp))
        screen.tap(R.id.iv_corp_complate)
        val cropped = BitmapFactory.decodeFile(screen.sourcePhoto!!.list!![0])
        // A 100×100 page is cut to the 80×80 frame, and the new file replaces the current entry.
        assertEquals(listOf(80, 80), listOf(cropped.width, cropped.height))
        assertFalse(screen.shown(R.id.fl_crop))
        // an edited document comes back with 1009
        screen.tap(R.id.ly_complte)
        assertEquals(1009, shadowOf(screen).resultCode)
        assertEquals(screen.sourcePhoto!!.list, shadowOf(screen).resultIntent.getParcelableExtra<Photo>("photos")!!.list)
    }

    @Test
    fun exportWritesTheTextFileAndHandsItsPathOn() {
        val screen = open(0, images(1))
        screen.tap(R.id.tv_export)
        val dialog = ShadowDialog.getLatestDialog() as Checks
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600))
        dialog.findViewById<View>(R.id.tv_sure).performClick()
        val path = ShadowToast.getTextOfLatestToast().removePrefix("已导出：")
        // The toast text after the 已导出： prefix is the file path, and the file holds the Photo's
        // text, doc1.
        assertEquals("doc1", File(path).readText())
    }

    @Test
    fun unchangedDocumentsReturnWith999AndTextPagesAreProcessedFirst() {
        val plain = open(9, images(1))
        plain.tap(R.id.ly_complte)
        // Type 9 with no edits returns 999 at once.
        assertEquals(999, shadowOf(plain).resultCode)
        val paths = images(2)
        val text = open(2, paths)
        text.tap(R.id.ly_complte)
        // For type 2 the complete tap processes the pages behind loadingDialog. The wait ends when
        // the dialog is gone and the adapter shows the processed list.
        waitFor { text.loadingDialog?.isAdded == false && text.adapter.list == text.selectedPhoto?.list }
        assertEquals(2, text.selectedPhoto!!.list!!.size)
        assertTrue(text.selectedPhoto!!.list!!.none { it in paths })
        assertEquals(paths, text.originalPhoto!!.list)
    }

    @Test
    fun retakeReplacesThePageAndBackAsksFirst() {
        val paths = images(2)
        val screen = open(3, paths)
        screen.tap(R.id.iv_next_photo)
        screen.findViewById<View>(R.id.tv_right).performClick()
        val camera = shadowOf(screen).nextStartedActivityForResult
        assertEquals(600, camera.requestCode)
        assertEquals(ComicCameraActivity::class.java.name, camera.intent.component!!.className)
        // images(3) also rewrites page1 and page2 at the same size; only page3 is used as the
        // retaken page.
        val retaken = images(3).last()
        // The second page is current, so the 601 answer replaces that page instead of appending.
        shadowOf(screen).receiveResult(camera.intent, 601, Intent().putExtra("photos", Photo(listOf(retaken))))
        assertEquals(listOf(paths[0], retaken), screen.sourcePhoto!!.list)

        // With a changed document, back asks through confirmDialog first, and the positive button
        // finishes the screen.
        screen.onBackPressed()
        val dialog = screen.confirmDialog!!.dialog!!
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(getMainLooper()).idle()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun licenceCheckGoesToTheServerAndASavedResultBecomesARecord() {
        // Started only in this test, because it is the one that calls the server.
        val server = startBackend()
        try {
            val paths = images(1)
            // opened by the scan camera, which keeps a finished scan
            val camera = Robolectric.buildActivity(ComicCameraActivity::class.java, Intent(app, ComicCameraActivity::class.java).putExtra("contentType", 10)).setup().get()
            // openResult starts ScanResultActivity for a result, so the camera can later receive
            // 999 and finish.
            camera.openResult(Photo(paths, 10, "doc1"))
            val opened = shadowOf(camera).nextStartedActivityForResult.intent
            shadowOf(camera).clearNextStartedActivities() // the camera's permission request
            val screen = Robolectric.buildActivity(ScanResultActivity::class.java, opened).setup().get()
            screen.tap(R.id.tv_immediate_verification)
            // The verify request answers off the main thread, and the result screen is started for
            // 777 only after that.
            waitFor { shadowOf(screen).peekNextStartedActivityForResult() != null }
            val result = shadowOf(screen).nextStartedActivityForResult
            assertEquals(777, result.requestCode)
            assertTrue(server.received.any { it.path.contains("license", ignoreCase = true) })
            @Suppress("UNCHECKED_CAST")
            val words = result.intent.getSerializableExtra("businessLicenseResult") as List<WordsResultBean>
            // The server's answer arrives as a WordsResultBean list, and the result screen prints
            // each entry as name：value.
            assertEquals("image", words[0].name)

            val shown = Robolectric.buildActivity(RecognitionResultActivity::class.java, result.intent).setup().get()
            assertTrue(shown.findViewById<TextView>(R.id.tv_result).text.startsWith("image："))
            shown.findViewById<View>(R.id.tv_save).performClick()
            // Saving answers 778. The scan screen turns that into 999 and finishes, and the camera
            // finishes on the 999 it receives.
            assertEquals(778, shadowOf(shown).resultCode)

            shadowOf(screen).receiveResult(result.intent, 778, null)
            assertEquals(999, shadowOf(screen).resultCode)
            assertTrue(screen.isFinishing)
            shadowOf(camera).receiveResult(opened, 999, shadowOf(screen).resultIntent)
            assertTrue(camera.isFinishing)
            // The record is written asynchronously; displayText reading save_insert marks the
            // insert as done, and single() then proves there is only one record.
            waitFor { screen.mViewModel.displayText.value == "save_insert" }
            val record = call { CameraRepository().queryFiles() }.single() // saved once
            assertEquals(10, record.type)
            // The saved images field names the scanned page's file.
            assertTrue(record.images!!.contains(File(paths[0]).name))
        } finally {
            server.close()
        }
    }

    @Test
    fun emptyResultsToastOrFailAndCloseLeavesWithoutARecord() {
        val screen = open(3, images(1))
        // An empty wine response only shows a toast. An empty licence response opens exitDialog,
        // and its positive button closes the screen.
        screen.mViewModel.wineResult.value = RedWineResponse()
        assertEquals("无识别结果", ShadowToast.getTextOfLatestToast())
        screen.mViewModel.businessLicenseResult.value = com.ereewqrer.fsf.reqrsdfd.BusinessLicenseResponse()
        shadowOf(getMainLooper()).idle()
        screen.exitDialog!!.dialog!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(getMainLooper()).idle()
        assertTrue(screen.isFinishing)

        val other = open(8, images(1))
        other.mViewModel.locationResult.value = LocationIdentyResponse(result = arrayListOf(WordsResultBean("地标", "塔")))
        val started = shadowOf(other).nextStartedActivityForResult
        // A non-empty landmark result starts the result screen with typeResult 3 and the current
        // page path.
        assertEquals(3, started.intent.getIntExtra("typeResult", -1))
        assertEquals(other.sourcePhoto!!.list!![0], started.intent.getStringExtra("image"))
        shadowOf(other).receiveResult(started.intent, 779, null)
        // Answering 779 leaves with 999 but saves nothing, so the repository stays empty.
        assertEquals(999, shadowOf(other).resultCode)
        assertTrue(call { CameraRepository().queryFiles() }.isEmpty())
    }
}
