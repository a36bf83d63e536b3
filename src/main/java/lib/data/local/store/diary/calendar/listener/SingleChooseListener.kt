/*
 * A single callback that passes the tapped view, which may be null, and its date.
 */
package lib.data.local.store.diary.calendar.listener

import android.view.View
import lib.data.local.store.diary.calendar.bean.CalendarDate

/** Told the day that was tapped. */
interface SingleChooseListener {
    fun onSingleChoose(view: View?, date: CalendarDate)
}
