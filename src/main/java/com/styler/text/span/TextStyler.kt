/*
 * Wraps a TextView and a SpannableStringBuilder, made through of(). start marks where the last
 * appended piece begins: after appending "ab" then "cd", setColor colours positions 2 to 4 only.
 * EXCLUSIVE_EXCLUSIVE keeps later pieces from taking the colour.
 */
package com.styler.text.span

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView

/** Builds a TextView's text piece by piece: setColor colours the piece appended last; commit shows it. */
class TextStyler private constructor(private val view: TextView) {
    private val text = SpannableStringBuilder()
    private var start = 0

    fun appendText(piece: String): TextStyler {
        start = text.length
        text.append(piece)
        return this
    }

    fun setColor(color: Int): TextStyler {
        text.setSpan(ForegroundColorSpan(color), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun commit() {
        view.text = text
    }

    companion object {
        @JvmStatic
        fun of(view: TextView) = TextStyler(view)
    }
}
