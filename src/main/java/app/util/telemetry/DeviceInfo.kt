/*
 * Returns the device maker's name as Android's Build reports it.
 */
package app.util.telemetry

import android.os.Build

object DeviceInfo {
    @JvmStatic
    fun getManufacturer(): String = Build.MANUFACTURER
}
