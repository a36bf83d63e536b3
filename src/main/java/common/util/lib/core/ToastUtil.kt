/*
 * Shows a short toast using the app instance as context; showToast simply calls show.
 */
package common.util.lib.core

import android.widget.Toast
import com.lf.scan.fengyue.app.App

object ToastUtil {
    @JvmStatic
    fun show(message: String) = Toast.makeText(App.instance, message, Toast.LENGTH_SHORT).show()

    @JvmStatic
    fun showToast(message: String) = show(message)
}
