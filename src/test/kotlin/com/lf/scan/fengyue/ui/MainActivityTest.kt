/*
 * Checks under Robolectric that the launcher's bottom bar decides which fragment is visible. After
 * setup, only the first tab's fragment may be visible. Each tab click must then leave exactly its
 * own fragment visible, with every other fragment hidden.
 */
package com.lf.scan.fengyue.ui

import android.os.Looper.getMainLooper
import android.view.View
import com.callaren.iueyshhss.hxgasgss.filesearch.PhotoFoldFragment
import com.callaren.iueyshhss.hxgasgss.photochoose.HomeFragment
import com.callaren.iueyshhss.hxgasgss.photochoose.MineFragment
import com.lf.scan.fengyue.R
import com.selralix.ui.home.adapter.DiaryCalendarFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @After
    fun tearDown() = stopKoin()

    /** The launcher opens on the first tab; each bar entry shows its own fragment alone. */
    @Test
    fun bottomBarSwitchesTabs() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(listOf(HomeFragment::class.java), activity.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass })
        // The map keeps insertion order, so the tabs are visited as files, diary, mine, then home
        // last, which checks that going back to the first tab hides the others again.
        val expected = mapOf(
            R.id.tab_files to PhotoFoldFragment::class.java,
            R.id.tab_diary to DiaryCalendarFragment::class.java,
            R.id.tab_mine to MineFragment::class.java,
            R.id.tab_home to HomeFragment::class.java,
        )
        for ((tab, fragment) in expected) {
            // Moving the looper clock 600 ms before each click gets past the single-click window,
            // so a tap right after the previous one is not dropped.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600))
            activity.findViewById<View>(tab).performClick()
            val visible = activity.supportFragmentManager.fragments.filter { it.isVisible }
            assertEquals(listOf(fragment), visible.map { it.javaClass })
        }
    }
}
