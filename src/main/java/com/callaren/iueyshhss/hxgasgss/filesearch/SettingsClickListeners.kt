package com.callaren.iueyshhss.hxgasgss.filesearch

import android.content.Intent
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.data.source.remote.repository.RemoteRepository
import app.ext.common.core.launch
import app.util.telemetry.AppInfo
import com.ereewqrer.fsf.reqrsdfd.FeedbackRequest
import com.ereewqrer.fsf.reqrsdfd.mxndggsgs.ApiResult
import com.lf.scan.fengyue.R
import common.util.lib.core.ClickUtil
import common.util.lib.core.ToastUtil

// The settings screen's rows (SettingsActivity binds each with HomeMenuItem.setOnClick).

/** A page of the app's own text. */
private fun SettingsActivity.showPage(title: Int, text: String) {
    AlertDialog.Builder(this).setTitle(title).setMessage(text).setPositiveButton("知道了", null).show()
}

/** 邀请好友: shares the invitation text. */
class InviteClickListener(private val activity: SettingsActivity) : ClickUtil.OnClickListener {
    override fun onClick() {
        val share = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.settings_invite_text))
        activity.startActivity(Intent.createChooser(share, activity.getString(R.string.settings_invite)))
    }
}

/** 关于我们: the app's name and version. */
class AboutClickListener(private val activity: SettingsActivity) : ClickUtil.OnClickListener {
    override fun onClick() = activity.showPage(
        R.string.settings_about, activity.getString(R.string.settings_about_text, AppInfo.getVersionName())
    )
}

/** 意见反馈: sends what the user writes to the backend and reports the result. */
class FeedbackClickListener(private val activity: SettingsActivity) : ClickUtil.OnClickListener {
    override fun onClick() {
        val input = EditText(activity).apply { id = R.id.et_feedback; hint = activity.getString(R.string.settings_feedback_hint) }
        AlertDialog.Builder(activity).setTitle(R.string.settings_feedback).setView(input)
            .setNegativeButton("取消", null)
            .setPositiveButton("提交") { _, _ ->
                activity.launch {
                    val result = RemoteRepository().feedback(FeedbackRequest(input.text.toString(), ""))
                    ToastUtil.show(if (result is ApiResult.Success) "提交成功，感谢您的反馈" else "提交失败，请稍后重试")
                }
            }.show()
    }
}

class PrivacyClickListener(private val activity: SettingsActivity) : ClickUtil.OnClickListener {
    override fun onClick() = activity.showPage(R.string.settings_privacy, activity.getString(R.string.settings_privacy_text))
}

class SdkClickListener(private val activity: SettingsActivity) : ClickUtil.OnClickListener {
    override fun onClick() = activity.showPage(R.string.settings_sdk, activity.getString(R.string.settings_sdk_text))
}

/** 个人信息收集清单 */
class DetailedClickListener(private val activity: SettingsActivity) : ClickUtil.OnClickListener {
    override fun onClick() = activity.showPage(R.string.settings_detailed, activity.getString(R.string.settings_detailed_text))
}

/** 清除缓存: deletes the app's cached files (not the files list's DeleteClickListener). */
class DeleteCacheClickListener(private val activity: SettingsActivity) : ClickUtil.OnClickListener {
    override fun onClick() {
        activity.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
        ToastUtil.show("缓存已清除")
    }
}

/** 注销账号: asks first (SettingsActivity.showCancelDialog). */
class DeleteUserClickListener(private val activity: SettingsActivity) : ClickUtil.OnClickListener {
    override fun onClick() = activity.showCancelDialog()
}
