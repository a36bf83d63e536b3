/*
 * setOnSortListener installs the view's click listener, so it replaces any click listener set
 * earlier, and a later one replaces it.
 */
package app.widget.base.common

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** The list's sort button: a tap asks its listener to sort. */
class SortBar(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    interface OnSortListener {
        fun onSort()
    }

    fun setOnSortListener(listener: OnSortListener) = setOnClickListener { listener.onSort() }
}
