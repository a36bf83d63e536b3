/*
 * Wraps an AlertDialog that is built on the first show and reused afterwards. Title and message
 * are stored and also pushed into an existing dialog, so changes made before or after showing both
 * take effect.
 */
package base.dialog.core.core

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/**
 * The app's confirm dialog (a title, a message, 取消 and 确定), under the listener and method names
 * that its callers use.
 */
open class TipDialog @JvmOverloads constructor(
    private val activity: Activity,
    private var title: String = "提示",
    private var message: String = "",
    private val cancelable: Boolean = true,
) {
    fun interface ConfirmCallback {
        fun onConfirm()
    }

    fun interface OnConfirmListener {
        fun onConfirm()
    }

    fun interface Callback {
        fun onCallback()
    }

    /**
     * Holds one confirm action: whichever listener setter ran last wins, whatever its interface.
     */
    private var confirm: (() -> Unit)? = null
    var dialog: AlertDialog? = null
        private set

    fun setOnConfirm(callback: ConfirmCallback) {
        confirm = callback::onConfirm
    }

    fun setOnConfirmListener(callback: ConfirmCallback) = setOnConfirm(callback)

    fun setOnConfirmListener(listener: OnConfirmListener) {
        confirm = listener::onConfirm
    }

    fun setCallback(callback: Callback) {
        confirm = callback::onCallback
    }

    fun setTitle(title: String) {
        this.title = title
        dialog?.setTitle(title)
    }

    fun setMessage(message: String) {
        this.message = message
        dialog?.setMessage(message)
    }

    fun setContent(content: String) = setMessage(content)

    fun show() {
        // Cancel only dismisses. The positive button reads confirm at click time, so a listener
        // set after show still runs, and with none set it does nothing. cancelable applies only
        // when the dialog is built.
        val shown = dialog ?: AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(cancelable)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ -> confirm?.invoke() }
            .create()
        dialog = shown
        shown.show()
    }
}
