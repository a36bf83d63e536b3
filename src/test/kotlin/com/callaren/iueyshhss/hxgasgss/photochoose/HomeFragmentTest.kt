/*
 * Robolectric tests run MainActivity with its HomeFragment. launch serves a version configuration
 * from a local BackendServer before the activity is built. The update dialog appears only for a
 * newer versionId with status 1. The menu entries launch camera activities with a contentType, and
 * a picked photo opens the scan result. One test follows a document scan from camera to picker to
 * scan result and into storage, then into the files tab. tearDown closes the server and stops
 * Koin.
 */
package com.callaren.iueyshhss.hxgasgss.photochoose

import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.util.telemetry.PrefsUtil
import backend.BackendServer
import backend.close
import backend.call
import backend.waitFor
import androidx.recyclerview.widget.RecyclerView
import app.repository.camera.CameraRepository
import com.callaren.iueyshhss.hxgasgss.filesearch.PhotoFoldFragment
import com.google.gson.Gson
import com.ixletra.feature.home.result.PhotoPickerActivity
import com.ixletra.feature.home.result.storeImages
import common.image.lib.core.ExifUtil
import com.callaren.iueyshhss.hxgasgss.camera.ComicCameraActivity as TranslationCamera
import com.ixletra.feature.home.result.ComicCameraActivity
import com.ixletra.feature.home.result.ScanResultActivity
import com.lf.scan.fengyue.R
import com.lf.scan.fengyue.ui.MainActivity
import com.rwertet.fbvdsgr.bsgghdddd.Photo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.nio.file.Files
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    private var server: BackendServer? = null

    @After
    fun tearDown() {
        server?.close()
        stopKoin()
    }

    /** Serves "version_message_info" with [versionId] and [status], then opens the launcher (Home tab). */
    private fun launch(versionId: String, status: Int = 1): MainActivity {
        val configs = Files.createTempFile("configs", ".json")
        Files.writeString(configs, """{"version_message_info":{"status":$status,"configValue":""" +
            """"{\"versionId\":\"$versionId\",\"versionBody\":\"修复问题\",\"downloadUrl\":\"http://localhost/app.apk\"}"}}""")
        server = BackendServer.start(0, configs).also { System.setProperty("api.base.url", "http://localhost:${it.port()}/") }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = activity.supportFragmentManager.fragments.single { it is HomeFragment } as HomeFragment
        // Waiting for versionConfig, then idling 600 ms, lets any update dialog be posted and
        // moves the clock past the click window before a test taps.
        waitFor { home.viewModel.versionConfig.value != null } // the configuration has been observed
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600))
        return activity
    }

    @Test
    fun menuEntriesOpenTheCameras() {
        val activity = launch("1.0.0")
        activity.findViewById<View>(R.id.tab_home).performClick()
        // contentType is the entry's position in this list, not the digit in its id: ll_app_home3
        // gets 2 and ll_app_home7 gets 5.
        val entries = listOf(R.id.ll_app_home0, R.id.ll_app_home1, R.id.ll_app_home3, R.id.ll_app_home4, R.id.ll_app_home5, R.id.ll_app_home7)
        entries.forEachIndexed { contentType, entry ->
            PrefsUtil.put("isFirst", false)
            activity.findViewById<View>(entry).performClick()
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(ComicCameraActivity::class.java.name, intent.component!!.className)
            assertEquals(contentType, intent.getIntExtra("contentType", -1))
            assertTrue(PrefsUtil.getBoolean("isFirst"))
        }
        activity.findViewById<View>(R.id.ll_app_home2).performClick()
        // ll_app_home2 opens the other camera activity, imported as TranslationCamera.
        assertEquals(TranslationCamera::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.fl_container).visibility)
    }

    @Test
    fun newerVersionWithStatus1ShowsTheUpdateDialog() {
        launch("1.0.1")
        waitFor { ShadowDialog.getLatestDialog() != null }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("修复问题\n下载地址：http://localhost/app.apk", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun equalOlderOrInactiveVersionShowsNothing() {
        // Same version, older version, and newer version with status 0 each launch a fresh
        // activity against a new server; none creates a dialog.
        for ((version, status) in listOf("1.0.0" to 1, "0.9.9" to 1, "2.0.0" to 0)) {
            launch(version, status)
            assertNull(ShadowDialog.getLatestDialog())
            server!!.close()
        }
    }

    @Test
    fun documentScanIsKeptAsOneDocumentOfTheFilesTab() {
        val main = launch("1.0.0")
        storeImages(2)
        // Storage permissions are granted up front, so the camera opens the picker without a
        // permission prompt.
        shadowOf(main.application).grantPermissions(*ExifUtil.storagePermission())
        main.findViewById<View>(R.id.ll_app_home0).performClick() // 文档扫描
        val camera = Robolectric.buildActivity(ComicCameraActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        camera.findViewById<View>(R.id.cv_open_scanner).performClick()
        val pick = shadowOf(camera).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(PhotoPickerActivity::class.java, pick.intent).setup().get()
        shadowOf(getMainLooper()).idle()
        // Picks the first picker item; storeImages(2) has already run, so position 0 has a row to
        // click.
        picker.findViewById<RecyclerView>(R.id.rv_photos).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        picker.findViewById<View>(R.id.tv_sure).performClick()
        val page = shadowOf(picker).resultIntent.getParcelableExtra<Photo>("photos")!!.list!!.single()
        // Robolectric does not pass results between activities built separately, so receiveResult
        // hands the picker's result, code 701, back to the camera.
        shadowOf(camera).receiveResult(pick.intent, 701, shadowOf(picker).resultIntent)
        val opened = shadowOf(camera).nextStartedActivityForResult.intent
        val result = Robolectric.buildActivity(ScanResultActivity::class.java, opened).setup().get()
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600))
        result.findViewById<View>(R.id.ly_complte).performClick() // 完成
        // The scan result's own code and intent go back to the camera the same way, after which
        // the camera finishes.
        shadowOf(camera).receiveResult(opened, shadowOf(result).resultCode, shadowOf(result).resultIntent)
        assertTrue(camera.isFinishing)

        waitFor { call { CameraRepository().queryFiles() }.isNotEmpty() }
        val record = call { CameraRepository().queryFiles() }.single()
        // The stored images JSON holds exactly the single path that was picked.
        assertEquals(listOf(page), Gson().fromJson(record.images, Array<String>::class.java).toList())
        main.findViewById<View>(R.id.tab_files).performClick()
        val files = main.supportFragmentManager.fragments.single { it.isVisible } as PhotoFoldFragment
        // The files tab's adapter ends up holding just this one record, matched by id.
        waitFor { files.adapter.data.map { it.id } == listOf(record.id) }
    }

    @Test
    fun pickedPhotoOpensTheScanResult() {
        val activity = launch("1.0.0")
        val home = activity.supportFragmentManager.fragments.single { it is HomeFragment }
        // Request code 700 with result 701 starts ScanResultActivity with the same paths; unlike
        // the menu entries, this path leaves isFirst false.
        home.onActivityResult(700, 701, Intent().putExtra("photos", Photo(listOf("/sdcard/a.jpg"))))
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ScanResultActivity::class.java.name, intent.component!!.className)
        assertEquals(listOf("/sdcard/a.jpg"), intent.getParcelableExtra<Photo>("photos")!!.list)
        assertFalse(PrefsUtil.getBoolean("isFirst"))
    }
}
