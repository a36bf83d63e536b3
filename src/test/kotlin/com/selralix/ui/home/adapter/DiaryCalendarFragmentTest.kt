/*
 * Drives the launcher's diary tab the way a user would. chooseDay clicks a day cell and listed
 * reads that day's diary list. write clicks something that opens the editor, builds the editor
 * activity from the intercepted Intent, then types and saves. The tests check that diaries belong
 * to the chosen day, that saving an opened diary replaces it, and that a day holds at most five
 * diaries and scrolls to show the last. They also check that paging months updates the year and
 * month header.
 */
package com.selralix.ui.home.adapter

import android.os.Looper.getMainLooper
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.lf.scan.fengyue.R
import com.lf.scan.fengyue.ui.MainActivity
import com.selralix.ui.home.adapter.widget.calendar.CalendarView
import lib.data.local.store.diary.calendar.utils.CalendarUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class DiaryCalendarFragmentTest {
    private lateinit var activity: AppCompatActivity

    @Before
    fun setUp() {
        // as the app starts it: the launcher, then its diary tab
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tap(view(R.id.tab_diary))
    }

    @After
    fun tearDown() = stopKoin()

    private fun <T : View> view(id: Int): T = activity.findViewById(id)

    /** Taps [view] past the 500 ms single-click window, then lets the main looper run. */
    private fun tap(view: View) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600))
        view.performClick()
        shadowOf(getMainLooper()).idle()
    }

    private fun chooseDay(day: Int) {
        val calendar = view<CalendarView>(R.id.calendarView)
        // Day cells are the calendar's direct children, matched by their text. first() throws if
        // no cell shows the number, and if a number shows twice, the earliest cell is used.
        tap((0 until calendar.childCount).map { calendar.getChildAt(it) as TextView }.first { it.text == "$day" })
    }

    /** Opens the editor from [open], writes [text] and saves. */
    private fun write(open: View, text: String) {
        tap(open)
        // Robolectric records started activities instead of launching them, so the editor is built
        // from the Intent the click produced and gets its extras. Taking the Intent also removes
        // it, so the later null check sees only new starts.
        val editor = Robolectric.buildActivity(DiaryEditActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        editor.findViewById<EditText>(R.id.et_diary_content).setText(text)
        tap(editor.findViewById(R.id.tv_diary_save))
    }

    private fun listed(): List<String> {
        val list = view<RecyclerView>(R.id.rcv_diary)
        // A hidden list reads as empty, so a day without diaries gives an empty list whether the
        // view is hidden or just has no rows.
        if (list.visibility != View.VISIBLE) return emptyList()
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        // Each row is expected to be a TextView itself, and the forced layout makes the rows exist
        // without waiting for a frame.
        return (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }
    }

    @Test
    fun writesDiariesForTheChosenDayUpToFive() {
        val today = CalendarUtils.today()!!
        // Uses today[2] as the day of the month and picks a day other than today: the 1st, or the
        // 2nd when today is the 1st.
        val day = if (today[2] == 1) 2 else 1
        chooseDay(day)
        write(view(R.id.iv_add), "first")
        assertEquals(listOf("first"), listed())

        chooseDay(today[2])
        // Today shows nothing, so the diary just written belongs only to the chosen day.
        assertEquals(emptyList<String>(), listed())
        chooseDay(day)
        assertEquals(listOf("first"), listed())

        // a listed diary opens in the editor with its text; saving it again replaces it
        val list = view<RecyclerView>(R.id.rcv_diary)
        // Clicking a listed row opens the editor for that diary, and the one-item result shows it
        // was replaced, not added.
        write(list.findViewHolderForAdapterPosition(0)!!.itemView, "edited")
        assertEquals(listOf("edited"), listed())

        (2..5).forEach { write(view(R.id.iv_add), "diary $it") }
        assertEquals(5, listed().size)
        // the tab scrolls until the day's last diary shows whole
        list.requestLayout()
        // Requesting layout and running the looper for a moment let the list settle with all five
        // rows before scrolling.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100))
        // The list sits two levels inside a scrolling parent. Scrolling to the content height
        // minus the parent's height is the furthest scroll: for example, 1500 of content in a
        // 1000-tall view scrolls to 500.
        val scroll = list.parent.parent as ViewGroup
        scroll.scrollTo(0, scroll.getChildAt(0).height - scroll.height)
        val last = list.getChildAt(4)
        // The fifth row counts as fully shown only if its visible rectangle on screen is as tall
        // as the row.
        assertTrue(Rect().let { last.getGlobalVisibleRect(it) && it.height() == last.height })
        tap(view(R.id.iv_add))
        // A sixth add starts no editor and shows the day-limit toast instead.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals("同一天内，最多可写5篇日记", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun pagingShowsTheNewMonthInTheHeader() {
        val month = Calendar.getInstance()
        // The expected header comes from the test's own Calendar, which starts at the current
        // month, and uses a 1-based month.
        fun header() = "${month.get(Calendar.YEAR)}年${month.get(Calendar.MONTH) + 1}月"
        assertEquals(header(), view<TextView>(R.id.tv_solar).text)
        repeat(12) { // a year of pages crosses one new year
            tap(view(R.id.iv_right))
            month.add(Calendar.MONTH, 1)
            assertEquals(header(), view<TextView>(R.id.tv_solar).text)
        }
        // Thirteen pages back from twelve ahead end one month before the start, so the backward
        // run also crosses a new year and passes the starting month.
        repeat(13) {
            tap(view(R.id.iv_left))
            month.add(Calendar.MONTH, -1)
            assertEquals(header(), view<TextView>(R.id.tv_solar).text)
        }
    }
}
