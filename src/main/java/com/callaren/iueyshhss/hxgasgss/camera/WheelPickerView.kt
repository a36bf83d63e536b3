/*
 * Builds one row per item inside a ScrollView and keeps the selected index in step with the scroll
 * offset. Taps and scrolls both go through select, which repaints, reports and scrolls, while
 * layout restores the offset.
 */
package com.callaren.iueyshhss.hxgasgss.camera

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import common.data.bean.translate.lang.LanguageItem

/**
 * A wheel of labels, three rows high: the middle row is the selected one. The first and last items
 * are blank padding and can't be selected; a tap on a row or a scroll selects and reports it.
 */
class WheelPickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {
    interface OnWheelItemSelectedListener {
        fun onItemSelected(position: Int, item: String)
    }

    private val rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    /**
     * 40 dp in pixels, for example 120 px at density 3.
     */
    private val rowHeight = (40 * resources.displayMetrics.density).toInt()
    private var items: List<LanguageItem> = emptyList()
    private var selectedColor = Color.BLACK
    private var listener: OnWheelItemSelectedListener? = null
    /**
     * Starts at 1, the first item after the blank padding.
     */
    private var selected = 1

    init {
        isVerticalScrollBarEnabled = false
        addView(rows)
    }

    fun setSelectedTextColor(color: Int) {
        selectedColor = color
        paintRows()
    }

    /** Shows [list] with [position] selected. */
    fun setItems(list: MutableList<LanguageItem>, position: Int = 1) {
        items = list
        rows.removeAllViews()
        list.forEachIndexed { i, item ->
            rows.addView(TextView(context).apply {
                text = item.label
                gravity = Gravity.CENTER
                setOnClickListener { select(i) }
            }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight))
        }
        // position is neither checked nor reported to the listener.
        selected = position
        paintRows()
    }

    fun setOnWheelViewListener(listener: OnWheelItemSelectedListener) {
        this.listener = listener
    }

    private fun select(position: Int) {
        // Ignores the padding rows 0 and size - 1, and a repeat of the current row.
        if (position < 1 || position > items.size - 2 || position == selected) return
        selected = position
        paintRows()
        listener?.onItemSelected(position, items[position].label)
        // An offset of (position - 1) rows puts this row second from the top, the middle of three.
        scrollTo(0, (position - 1) * rowHeight)
    }

    /** Keeps the selected row in the middle once the rows are laid out. */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        scrollTo(0, (selected - 1) * rowHeight)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Rounds the offset to the nearest row and adds 1 for the middle row: with 120 px rows,
        // offset 200 gives (200 + 60) / 120 + 1 = 3. select's own scrollTo comes back here with
        // its row, which is then a repeat and is ignored.
        select((t + rowHeight / 2) / rowHeight + 1)
    }

    private fun paintRows() {
        for (i in 0 until rows.childCount) {
            (rows.getChildAt(i) as TextView).setTextColor(if (i == selected) selectedColor else Color.GRAY)
        }
    }
}
