/*
 * Draws one month at a time as a seven-column grid of TextViews. range and position pick the
 * month, and refresh rebuilds every cell from it. choose moves the single selection and stores it
 * in selectDate, so the next redraw keeps it. setRange and setSelectDate only store values;
 * nothing is drawn until showCalendarView or refresh runs.
 */
package com.selralix.ui.home.adapter.widget.calendar

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.GridLayout
import android.widget.TextView
import com.lf.scan.fengyue.R
import lib.data.local.store.diary.calendar.bean.CalendarDate
import lib.data.local.store.diary.calendar.listener.PagerChangeListener
import lib.data.local.store.diary.calendar.listener.SingleChooseListener
import java.util.Calendar

/** A month grid (weeks start on Sunday): pages month by month from the range month; a tapped day is chosen. */
class CalendarView(context: Context, attrs: AttributeSet? = null) : GridLayout(context, attrs) {
    /**
     * [year, month] of page 0; position counts months from it and goes negative when paging back.
     */
    private var range = intArrayOf(0, 1)
    private var position = 0
    private var selectDate: IntArray? = null
    private var singleChooseListener: SingleChooseListener? = null
    private var pagerChangeListener: PagerChangeListener? = null

    init {
        columnCount = 7
    }

    /** [range] is "year.month": the month shown first (page 0). */
    fun setRange(range: String) {
        this.range = range.split(".").map { it.toInt() }.toIntArray()
        // Paging restarts from the new range month.
        position = 0
    }

    /** [date] is "year.month.day". */
    fun setSelectDate(date: String) {
        selectDate = date.split(".").map { it.toInt() }.toIntArray()
    }

    fun setOnSingleChooseListener(listener: SingleChooseListener) {
        singleChooseListener = listener
    }

    fun setOnPagerChangeListener(listener: PagerChangeListener) {
        pagerChangeListener = listener
    }

    fun showCalendarView() = refresh()

    fun showPreviousMonth() = page(-1)

    fun showNextMonth() = page(1)

    private fun page(step: Int) {
        position += step
        refresh()
        // The listener is told after the redraw, with the new position and [year, month].
        pagerChangeListener?.onPagerChanged(position, month())
    }

    /** The shown month as [year, month]. */
    private fun month(): IntArray {
        // Counts months from year zero. Year y, month 11 and position 3 give 12y + 13, so the
        // result is year y + 1, month 2.
        val months = range[0] * 12 + range[1] - 1 + position
        return intArrayOf(months / 12, months % 12 + 1)
    }

    /** Redraws the shown month. */
    fun refresh() {
        removeAllViews()
        "日一二三四五六".forEach { addView(cell(it.toString())) }
        val (year, month) = month()
        // clear drops the current time so that only the set fields count. Calendar months start at
        // 0, hence month - 1.
        val first = Calendar.getInstance().apply { clear(); set(year, month - 1, 1) }
        // DAY_OF_WEEK is 1 on Sunday, so a month starting on Sunday needs no blanks and one
        // starting on Saturday needs six.
        repeat(first.get(Calendar.DAY_OF_WEEK) - 1) { addView(cell("")) }
        for (day in 1..first.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            val date = CalendarDate(year, month, day)
            addView(cell(day.toString()).apply {
                // This is false while selectDate is null.
                isSelected = date.toIntArray().contentEquals(selectDate)
                setOnClickListener { choose(it, date) }
            })
        }
    }

    private fun choose(view: View, date: CalendarDate) {
        selectDate = date.toIntArray()
        // Only the tapped cell stays selected; headers and blanks are cleared too.
        for (i in 0 until childCount) getChildAt(i).isSelected = getChildAt(i) == view
        singleChooseListener?.onSingleChoose(view, date)
    }

    private fun cell(text: String) = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        setBackgroundResource(R.drawable.bg_calendar_day)
        // A width of 0 with column weight 1 splits the row evenly over the seven columns. The
        // height is 40 dp, which is 80 px at density 2.
        layoutParams = LayoutParams(spec(UNDEFINED), spec(UNDEFINED, 1f)).apply {
            width = 0
            height = (40 * resources.displayMetrics.density).toInt()
        }
    }
}
