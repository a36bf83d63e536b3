/*
 * Reads today from the default Calendar. Calendar.MONTH counts from 0, hence the plus one.
 */
package lib.data.local.store.diary.calendar.utils

import java.util.Calendar

object CalendarUtils {
    /** Today as [year, month (1-12), day]. */
    @JvmStatic
    fun today(): IntArray? = Calendar.getInstance().run {
        intArrayOf(get(Calendar.YEAR), get(Calendar.MONTH) + 1, get(Calendar.DAY_OF_MONTH))
    }
}
