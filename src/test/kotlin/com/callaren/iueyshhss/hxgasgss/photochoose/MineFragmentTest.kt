/*
 * Drives the Mine tab of the launcher under Robolectric and checks where each of its entries
 * leads. Every test builds MainActivity through openMine and then reads the intents that the
 * shadow activity records, instead of running the screens those intents would open. A local
 * backend is started for each test instance and closed in tearDown along with Koin, so every test
 * gets its own server and a fresh dependency context. The settings test reads that server's
 * received requests to show that the update check really goes over the network.
 */
package com.callaren.iueyshhss.hxgasgss.photochoose

import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import app.util.telemetry.PrefsUtil
import backend.close
import backend.startBackend
import backend.waitFor
import com.callaren.iueyshhss.hxgasgss.camera.ComicCameraActivity as TranslationCamera
import com.callaren.iueyshhss.hxgasgss.filesearch.SettingsActivity
import com.ixletra.feature.home.result.ComicCameraActivity
import com.ixletra.feature.home.result.ScanResultActivity
import com.lf.scan.fengyue.R
import com.lf.scan.fengyue.ui.MainActivity
import com.rwertet.fbvdsgr.bsgghdddd.Photo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MineFragmentTest {
    /**
     * Started when the instance is built, so it is already listening before any activity starts;
     * JUnit makes one instance per test, so no two tests share a server.
     */
    private val server = startBackend()

    @After
    fun tearDown() {
        server.close()
        // Stopping Koin clears its global context, so the next test can start its own without
        // clashing with this one.
        stopKoin()
    }

    /** Opens the launcher and taps the Mine tab. */
    private fun openMine(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Letting 600 ms of looper time pass runs delayed launcher work before the tab is tapped.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600))
        activity.findViewById<View>(R.id.tab_mine).performClick()
        return activity
    }

    @Test
    fun entriesOpenTheCamerasWithTheirTypes() {
        val activity = openMine()
        // Each pair maps an entry view to the contentType and cardType extras it must send. The
        // check reads a missing int as -1 and a missing string as null, so ll_hjsb must send
        // contentType 3 and no cardType.
        val entries = listOf(
            R.id.ll_sfz to (1 to "身份证"), R.id.ll_jsz to (1 to "驾驶证"), R.id.ll_hz to (1 to "护照"),
            R.id.ll_hkb to (1 to "户口本"), R.id.ll_yhk to (1 to "银行卡"), R.id.ll_hjsb to (3 to null),
            R.id.ll_yyzz to (10 to null), R.id.ll_clsb to (11 to null), R.id.tv_wdsm to (0 to null),
        )
        for ((entry, expected) in entries) {
            activity.findViewById<View>(entry).performClick()
            // nextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the launch caused by its own click.
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(ComicCameraActivity::class.java.name, intent.component!!.className)
            assertEquals(expected, intent.getIntExtra("contentType", -1) to intent.getStringExtra("cardType"))
        }
        activity.findViewById<View>(R.id.tv_fy).performClick()
        assertEquals(TranslationCamera::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // the ad was shown on the first resume after initViews, which then clears its flag
        assertEquals(View.GONE, activity.findViewById<View>(R.id.fl_container).visibility)
        assertFalse(PrefsUtil.getBoolean("isFirst1"))
    }

    @Test
    fun settingsOpensAndItsUpdateCheckReachesTheBackend() {
        val activity = openMine()
        activity.findViewById<View>(R.id.iv_mine).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, intent.component!!.className)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
        // Cleared so that requests made while the launcher and the settings screen started are not
        // counted; single() then demands exactly one request from the tap.
        server.received.clear()
        settings.findViewById<View>(R.id.rl_update1).performClick()
        waitFor { settings.updateDialog != null }
        assertEquals("/config", server.received.single().path)
    }

    @Test
    fun pickedPhotoOpensTheScanResult() {
        val activity = openMine()
        val mine = activity.supportFragmentManager.fragments.single { it is MineFragment }
        // With a null data intent the fragment must start nothing, and the null from
        // nextStartedActivity confirms that.
        mine.onActivityResult(700, 701, null)
        assertNull(shadowOf(activity).nextStartedActivity)
        mine.onActivityResult(700, 701, Intent().putExtra("photos", Photo(listOf("/sdcard/b.jpg"))))
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ScanResultActivity::class.java.name, intent.component!!.className)
        assertEquals(listOf("/sdcard/b.jpg"), intent.getParcelableExtra<Photo>("photos")!!.list)
    }
}
