/*
 * The list dialog is built once in the constructor, so show can be called again and again on the
 * same instance.
 */
package lib.widget.core.core.calc

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/** Lists the four bases; a tap hands the chosen base's name to the listener and closes the list. */
class BasePickerDialog(activity: Activity) {

    interface OnSelectedListener {
        fun onSelected(str: String)
    }

    private var listener: OnSelectedListener? = null

    /**
     * listener is read at tap time, so a listener set after construction still gets the choice.
     * which indexes BASES, so the array order is the item order.
     */
    private val dialog = AlertDialog.Builder(activity)
        .setItems(BASES) { _, which -> listener?.onSelected(BASES[which]) }
        .create()

    fun setOnSelectedListener(listener: OnSelectedListener) {
        this.listener = listener
    }

    fun show() = dialog.show()

    companion object {
        val BASES = arrayOf("二进制", "八进制", "十进制", "十六进制")
    }
}
