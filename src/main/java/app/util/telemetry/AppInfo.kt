package app.util.telemetry

import com.lf.scan.fengyue.app.App

/** The installed app's version, as the manifest gives it. */
object AppInfo {
    @JvmStatic
    fun getAppVersionName(): String =
        App.instance.packageManager.getPackageInfo(App.instance.packageName, 0).versionName ?: ""
}
