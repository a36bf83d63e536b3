/*
 * Handles a settings click that checks for an app update. It logs an analytics event and builds a
 * config request. Inside the ExifUtil.checkAndRun block it fetches the version config on a
 * main-dispatcher coroutine. The returned configValue JSON is parsed into VersionInfo and compared
 * with the installed version name. A newer version opens an UpdateDialog stored on the activity;
 * otherwise a toast says the app is current. Both the coroutine job and the dialog are written
 * into SettingsActivity fields.
 */
package com.callaren.iueyshhss.hxgasgss.filesearch

import com.ereewqrer.fsf.reqrsdfd.ConfigRequest
import com.ereewqrer.fsf.reqrsdfd.VersionInfo
import com.google.gson.Gson
import appcommon.dialog.update.view.UpdateDialog
import common.image.lib.core.ExifUtil
import app.network.api.client.ApiClient
import app.util.telemetry.AppInfo
import com.callaren.iueyshhss.hxgasgss.util.ChannelUtil
import common.util.lib.core.ClickUtil
import common.util.lib.core.ToastUtil
import com.callaren.iueyshhss.hxgasgss.util.VersionUtil
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 版本更新
 */
class UpdateClickListener internal constructor(private val activity: SettingsActivity) :
    ClickUtil.EventClickListener {
    override fun onClick() {
        MobclickAgent.onEvent(activity, "jcgx")
        ExifUtil.checkAndRun(activity) {

            val bean = ConfigRequest()
            bean.appSource = "fysm"
            bean.channelName = ChannelUtil.getChannelName(activity)
            // The config stored under this key is expected to hold the VersionInfo JSON parsed
            // below.
            bean.configKey = "version_message_info"

            // The job is kept in the activity's updateJob, and it runs on the main dispatcher so the toast and
            // dialog are touched on the UI thread.
            activity.updateJob = CoroutineScope(Dispatchers.Main).launch {

                try {
                    val response = ApiClient(1).create().fetchConfig(bean)
                    // A non-200 code or null data is not treated as an error: it falls through to
                    // the "latest version" toast at the end, not the failure toast.
                    if (response.code == 200 && response.data != null) {
                        val data = response.data!!
                        if (!data.configValue.isNullOrEmpty()) {
                            // Malformed JSON makes Gson throw, which the catch below turns into
                            // the failure toast.
                            val versionInfo: VersionInfo? =
                                Gson().fromJson(data.configValue, VersionInfo::class.java)

                            // 判断版本
                            if (data.status == 1) {
                                // With status 1 but a null versionInfo or versionId, no message is
                                // shown at all, because return@launch is still reached.
                                if (versionInfo != null && versionInfo.versionId != null) {
                                    val currentVersion = AppInfo.versionName()

                                    // true when the configured version is newer than the installed one
                                    if (VersionUtil.hasNewVersion(currentVersion, versionInfo.versionId!!)) {
                                        activity.updateDialog = (
                                            UpdateDialog(
                                                activity,
                                                versionInfo.versionId!!,
                                                versionInfo.versionBody,
                                                versionInfo.downloadUrl,
                                                versionInfo.mustUpdate
                                            )
                                        )
                                        // Shows the dialog just stored, so updateDialog is non-null.
                                        activity.updateDialog!!.show()
                                    } else {
                                        ToastUtil.show("您已是最新版本")
                                    }
                                }
                                // Returning here skips the trailing toast, so a status-1 result
                                // shows at most one message; any other status falls through to it.
                                return@launch
                            }
                        }
                    }
                    ToastUtil.show("您已是最新版本")
                } catch (e: Exception) {
                    // Network or JSON failures end here; the check failed, so nothing is said of the version.
                    ToastUtil.show("检查更新失败")
                }
            }

        }
    }
}
