/*
 * Runs the launcher against a local backend and prints each screen's visible text rather than
 * asserting anything. A backend is started whenever a test instance is built, and it is closed
 * together with Koin after the test. The test pumps the main looper until a dialog appears or five
 * seconds pass, then prints the launcher and any showing dialog. It finds the bar as the home
 * tab's parent and prints the screen after clicking each tab.
 */
package com.lf.scan.fengyue.ui

import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.close
import backend.startBackend
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The app's start (README): launches the launcher under Robolectric and prints what is on screen,
 * then taps each bottom-bar tab and prints it. The backend stand-in runs on a free port of this
 * machine, and the app's base-URL setting points at it. Run: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    /**
     * JUnit builds a new instance for each test, so each run gets its own server on its own port.
     */
    private val server = startBackend()

    @After
    fun tearDown() {
        server.close()
        stopKoin()
    }

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val end = System.currentTimeMillis() + 5000 // the version check's answer
        // Idling alone would not wait for work running off the main thread, so each pass also
        // sleeps 10 ms. The loop ends at the first dialog or after five seconds of wall-clock
        // time, and a dialog that never appears is not a failure.
        while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end) {
            shadowOf(getMainLooper()).idle()
            Thread.sleep(10)
        }
        println("== launcher\n" + texts(activity.window.decorView).joinToString(" | "))
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
            println("== dialog\n" + texts(it.window!!.decorView).joinToString(" | "))
        }
        // Every child of the tab's parent is cast to TextView, so the bar is expected to hold only
        // text tabs.
        val bar = activity.findViewById<View>(com.lf.scan.fengyue.R.id.tab_home).parent as ViewGroup
        for (i in 0 until bar.childCount) {
            val tab = bar.getChildAt(i) as TextView
            // Hidden tabs are skipped, and each click comes 600 ms of looper time after the last
            // so it is not taken as a repeat click.
            if (!tab.isShown) continue
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600))
            tab.performClick()
            println("== tab ${tab.text}\n" + texts(activity.window.decorView).joinToString(" | "))
        }
    }

    /**
     * Collects non-blank texts depth-first in child order. A subtree that is not shown, because it
     * or an ancestor is hidden, adds nothing, and views that are neither TextView nor ViewGroup
     * are ignored.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text.toString().takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
