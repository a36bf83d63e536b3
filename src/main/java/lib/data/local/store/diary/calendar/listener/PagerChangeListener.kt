/*
 * A single callback that reports a pager position and a nullable date array.
 */
package lib.data.local.store.diary.calendar.listener

/** Told the new month ([year, month]) and its page, counted from the calendar's range month, after paging. */
interface PagerChangeListener {
    fun onPagerChanged(position: Int, date: IntArray?)
}
