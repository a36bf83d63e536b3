/*
 * Picks the base dialog's message by type: 1 gives the account-cancel text and any other type an
 * empty message. onConfirm adapts this class's listener to the base's callback.
 */
package app.ui.common.core

import android.app.Activity

/** The shared confirm dialog with the message of [type] (1: cancel the account). */
class TipDialog(activity: Activity, type: Int) :
    base.dialog.core.core.TipDialog(activity, "提示", if (type == 1) "注销后将清除账号状态并退出应用，确定注销吗？" else "") {
    interface OnConfirmListener {
        fun onConfirmed()
    }

    fun onConfirm(listener: OnConfirmListener) = setOnConfirm { listener.onConfirmed() }
}
