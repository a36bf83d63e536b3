/*
 * Lets a tap on a view through only when at least INTERVAL ms have passed since the last tap that
 * was handled. Every listener type and setter name here leads to bind. Each call to bind keeps its
 * own timestamp, so every view is throttled separately, and binding the same view again starts a
 * fresh timer.
 */
package common.util.lib.core

import android.os.SystemClock
import android.view.View

/**
 * Single-click binding: a second tap within [INTERVAL] ms of the last one handled is ignored.
 * One helper under the listener and method names that its callers use.
 */
object ClickUtil {
    const val INTERVAL = 500L

    interface OnSingleClickListener {
        fun onSingleClick()
    }

    abstract class FastClick : OnSingleClickListener

    interface OnClickListener {
        fun onClick()
    }

    interface OnClick : OnClickListener

    interface OnClickCallback : OnClickListener

    interface EventClickListener : OnClickListener

    interface Function0 {
        fun execute()
    }

    @JvmStatic
    fun bind(view: View, block: () -> Unit) {
        // null means no tap has been handled yet, so the first tap always runs.
        var last: Long? = null
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            // Ignored taps leave last unchanged. Taps at 0, 300 and 600 ms run at 0 and at 600,
            // because 300 - 0 < 500 and 600 - 0 >= 500. elapsedRealtime keeps counting regardless
            // of wall-clock changes.
            if (last == null || now - last!! >= INTERVAL) {
                last = now
                block()
            }
        }
    }

    @JvmName("bindView")
    fun View.bind(block: () -> Unit) = bind(this, block)

    @JvmStatic
    fun setOnSingleClick(view: View, listener: OnSingleClickListener) = bind(view) { listener.onSingleClick() }

    @JvmStatic
    fun setOnClickListener(view: View, listener: OnSingleClickListener) = setOnSingleClick(view, listener)

    @JvmStatic
    fun setOnClick(view: View, listener: OnClickListener) = bind(view) { listener.onClick() }

    @JvmStatic
    fun bindClick(view: View, listener: OnClickListener) = setOnClick(view, listener)
}
