/*
 * A date value whose toIntArray keeps the order year, month, day.
 */
package lib.data.local.store.diary.calendar.bean

/** A day of the calendar grid (month 1-12). */
class CalendarDate(val year: Int, val month: Int, val day: Int) {
    fun toIntArray(): IntArray = intArrayOf(year, month, day)
}
