/*
 * Reads and writes the private "app_prefs" file, fetched anew on each access. An absent key reads
 * as a null string or as false. Writes use apply, so they take effect in memory at once and reach
 * disk later.
 */
package app.util.telemetry

import android.content.Context
import android.content.SharedPreferences
import com.lf.scan.fengyue.app.App

/** The app's preferences (one file), under the method names that its callers use. */
object PrefsUtil {
    private val prefs: SharedPreferences
        get() = App.instance.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    @JvmStatic
    fun getString(key: String): String? = prefs.getString(key, null)

    @JvmStatic
    fun put(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    @JvmStatic
    fun putBoolean(key: String, value: Boolean) = put(key, value)

    @JvmStatic
    fun getBoolean(key: String): Boolean = prefs.getBoolean(key, false)
}
