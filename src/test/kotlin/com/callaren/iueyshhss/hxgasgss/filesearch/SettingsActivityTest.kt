/*
 * Robolectric tests for SettingsActivity cover its static content and the selection flag it shares
 * through ExifUtil. They also cover the update check, the rows that open dialogs or a share
 * chooser, the feedback post, cache clearing, account deletion with a delayed exit, and back.
 * Update and feedback tests start a local BackendServer, which tearDown closes along with Koin.
 * BackendServer.start is given a free port, and the system property "api.base.url" is pointed at
 * it so the activity's requests reach that server.
 */
package com.callaren.iueyshhss.hxgasgss.filesearch

import android.content.Intent
import android.graphics.Color
import android.os.Looper.getMainLooper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.data.common.core.AccountState
import backend.BackendServer
import backend.close
import backend.startBackend
import backend.waitFor
import com.lf.scan.fengyue.R
import common.image.lib.core.ExifUtil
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
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.file.Files
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    /**
     * Null in tests that never start a server; tearDown closes only what was started.
     */
    private var server: BackendServer? = null

    @After
    fun tearDown() {
        server?.close()
        stopKoin()
    }

    private fun open(): SettingsActivity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    /** Taps past the 500 ms single-click window, then lets the main looper run. */
    private fun tap(view: View) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600))
        view.performClick()
        shadowOf(getMainLooper()).idle()
    }

    /**
     * The nullable cast yields null when no dialog has been shown, which is what assertNull relies
     * on after the up-to-date toast.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog?

    private fun dialogText(): String = dialog()!!.findViewById<TextView>(android.R.id.message)!!.text.toString()

    @Test
    fun showsVersionStyledHintAndTheSharedToggle() {
        // The flag is set before the activity opens, so iv_check starts out selected.
        ExifUtil.getInstance().setSelected(true)
        val activity = open()
        assertEquals("V 1.0.0", activity.findViewById<TextView>(R.id.tv_version).text.toString())
        val hint = activity.findViewById<TextView>(R.id.tv_xf_hint).text as Spanned
        assertEquals("修复后预计提升20%不卡慢", hint.toString())
        // The span is found by its start index 7, the position of the 2 in "20%": the first seven
        // characters occupy indices 0 to 6.
        val red = hint.getSpans(0, hint.length, ForegroundColorSpan::class.java).single { hint.getSpanStart(it) == 7 }
        assertEquals(Color.parseColor("#F4422E"), red.foregroundColor)
        val check = activity.findViewById<View>(R.id.iv_check)
        assertTrue(check.isSelected)
        // Tapping the toggle clears both the view state and the shared ExifUtil flag.
        tap(check)
        assertFalse(check.isSelected)
        assertFalse(ExifUtil.getInstance().isSelected())
    }

    @Test
    fun newerVersionWithStatus1ShowsTheUpdateDialog() {
        server = startBackend()
        val activity = open()
        tap(activity.findViewById(R.id.rl_update1))
        waitFor { dialog()?.isShowing == true }
        assertTrue(dialogText().contains("http://localhost:8080/app.apk"))
        // Exactly one request reached the server, and it was for /config.
        assertEquals("/config", server!!.received.single().path)
        assertTrue(activity.updateDialog!!.dialog.isShowing)
    }

    @Test
    fun sameVersionSaysUpToDateNewerShowsTheDialogNoServerSaysTheCheckFailed() {
        fun serve(version: String) {
            val configs = Files.createTempFile("configs", ".json")
            // configValue is itself a JSON string nested in the outer JSON, so its inner quotes
            // are escaped.
            Files.writeString(configs, """{"version_message_info":{"status":1,"configValue":"{\"versionId\":\"$version\"}"}}""")
            server?.close()
            // Port 0 lets the server pick a free port, and the previous server is closed first, so
            // each call replaces the backend the activity talks to.
            server = BackendServer.start(0, configs).also { System.setProperty("api.base.url", "http://localhost:${it.port()}/") }
        }
        serve("1.0.0")
        val activity = open()
        tap(activity.findViewById(R.id.rl_update1))
        // The served version equals the app's version from tv_version, so the check ends in a
        // toast and no dialog is created.
        waitFor { ShadowToast.getTextOfLatestToast() == "您已是最新版本" }
        assertNull(dialog())

        // only the version given: the dialog still shows
        serve("1.0.1")
        tap(activity.findViewById(R.id.rl_update1))
        waitFor { dialog()?.isShowing == true }

        // Pointing the base URL at a port with no server makes the request fail, which the
        // activity reports with a toast.
        System.setProperty("api.base.url", "http://localhost:1/") // nothing listens there
        tap(activity.findViewById(R.id.rl_update1))
        waitFor { ShadowToast.getTextOfLatestToast() == "检查更新失败" }
    }

    @Test
    fun rowsOpenWhatTheirNamesSay() {
        server = startBackend()
        val activity = open()
        tap(activity.findViewById(R.id.rl_invite1))
        val chooser = shadowOf(activity).nextStartedActivity
        // The invite row starts a chooser that wraps an ACTION_SEND intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.action)

        for ((row, text) in listOf(R.id.rl_gywm to "V1.0.0", R.id.rl_ys to "本机", R.id.rl_sdk to "统计", R.id.rl_detailed to "反馈内容")) {
            tap(activity.findViewById(row))
            assertTrue(dialogText().contains(text))
            // Dismissing each dialog before the next row keeps the rows' dialogs from overlapping.
            dialog()!!.dismiss()
        }

        tap(activity.findViewById(R.id.rl_yjfk))
        dialog()!!.findViewById<EditText>(R.id.et_feedback)!!.setText("扫描很清楚")
        dialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "提交成功，感谢您的反馈" }
        // The feedback text reaches the server as the "content" field of the posted JSON.
        assertEquals("扫描很清楚", server!!.feedback.single().get("content").asString)

        val cached = File(activity.cacheDir, "page.tmp").apply { writeText("x") }
        tap(activity.findViewById(R.id.rl_delete))
        // The cache file is gone right after the tap's idle, so the clearing is done without
        // further delay.
        assertFalse(cached.exists())
    }

    @Test
    fun deleteUserExitsThreeSecondsAfterConfirming() {
        ExifUtil.getInstance().setSelected(true)
        val activity = open()
        tap(activity.findViewById(R.id.rl_delete_user))
        dialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(getMainLooper()).idle()
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        // The exit comes three seconds after confirming: at 2900 ms the activity is still open,
        // and after another 200 ms (3100 ms in all) it is finishing.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2900))
        assertFalse(activity.isFinishing)
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200))
        assertTrue(activity.isFinishing)
        // The deletion also leaves the account inactive and clears the shared ExifUtil flag.
        assertFalse(AccountState.isActive())
        assertFalse(ExifUtil.getInstance().isSelected())
    }

    @Test
    fun backFinishesAndTheAdSlotStaysEmpty() {
        val activity = open()
        // The ad container stays GONE.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.fl_container).visibility)
        activity.findViewById<View>(R.id.iv_pro_back).performClick()
        assertTrue(activity.isFinishing)
    }
}
