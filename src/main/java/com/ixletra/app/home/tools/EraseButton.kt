package com.ixletra.app.home.tools

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/** The keypad's erase key: each tap reports onErase. */
class EraseButton(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {

    interface EraseListener {
        fun onErase()
    }

    fun setOnEraseListener(listener: EraseListener) = setOnClickListener { listener.onErase() }
}
