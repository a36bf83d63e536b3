/*
 * Hosts a settings screen whose rows open separate click listeners and whose toggle mirrors a flag
 * kept in ExifUtil. initView fills in the views and wires the rows, and delayHandlerSetup wires
 * the container and back button. Confirming the dialog from showCancelDialog shows a toast and,
 * three seconds later, runs exitRunnable on delayHandler, which resets shared state before calling
 * exitApp.
 */
package com.callaren.iueyshhss.hxgasgss.filesearch

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import app.data.common.core.AccountState
import common.image.lib.core.ExifUtil
import app.ext.common.core.launch
import app.ext.common.core.onClick
import app.ext.common.core.setup
import app.ui.common.core.TipDialog
import appcommon.dialog.update.view.UpdateDialog
import app.util.common.core.ActivityStack
import app.util.telemetry.AppInfo as AppInfoUtil
import common.util.lib.core.ClickUtil as HomeMenuItem
import lib.ui.core.core.StatusBarUtil
import app.util.common.core.ImageCompressor
import app.util.telemetry.PrefsUtil
import app.util.common.core.StartupHelper
import com.lf.scan.fengyue.R
import com.ixletra.app.home.base.BaseActivity
import com.styler.text.span.TextStyler
import kotlinx.coroutines.Job

class SettingsActivity : BaseActivity() {
    /**
     * Runs on the main looper and carries the delayed exit; onDestroy clears mainHandler, not this
     * handler.
     */
    var delayHandler = Handler(Looper.getMainLooper())
    var progressDialog: TipDialog? = null
    var cancelDialog: TipDialog? = null
    var updateDialog: UpdateDialog? = null
    val mainHandler = Handler(Looper.getMainLooper())
    var updateJob: Job? = null

    /**
     * First clears every pending message on delayHandler, so if the exit was posted twice only one
     * run happens; then it resets AccountState and the ExifUtil flag, releases ImageCompressor and
     * calls exitApp.
     */
    val exitRunnable = object : Runnable {
        override fun run() {
            delayHandler.removeCallbacksAndMessages(null)
            AccountState.setActive(false)
            ExifUtil.getInstance().setSelected(false)
            ImageCompressor.release()
            ActivityStack.getInstance().exitApp()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        mainHandler.removeCallbacksAndMessages(null)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onResume() {
        super.onResume()
    }

    override fun getLayoutId(): Int = R.layout.activity_settings

    override fun initView(savedInstanceState: Bundle?) {
        // Both flags are written as true on every call to initView, not only the first time.
        PrefsUtil.put("isFirst", true)
        PrefsUtil.put("isFirst1", true)
        val ly_qx = findViewById<LinearLayout>(R.id.ly_qx)
        ly_qx.visibility=View.GONE
        StartupHelper.init()
        val tvXfHint = findViewById<TextView>(R.id.tv_xf_hint)
        // Three text segments are built by alternating appendText and setColor calls, and nothing
        // is applied until commit at the end.
        val hintStyler = TextStyler.of(tvXfHint)
        hintStyler.appendText("修复后预计提升")
        hintStyler.setColor(resources.getColor(R.color.hint_highlight))
        hintStyler.appendText("20%")
        hintStyler.setColor(Color.parseColor("#F4422E"))
        hintStyler.appendText("不卡慢")
        hintStyler.setColor(resources.getColor(R.color.hint_highlight))
        hintStyler.commit()
        StatusBarUtil.bind(this,findViewById<RelativeLayout>(R.id.rl_pro_top))
        findViewById<TextView>(R.id.tv_version).text =
            "V " + AppInfoUtil.getVersionName()
        // The toggle starts from the flag stored in ExifUtil, so the screen shows the saved choice
        // rather than the layout default.
        findViewById<ImageButton>(R.id.iv_check).isSelected =
            ExifUtil.getInstance().isSelected()

        findViewById<ImageButton>(R.id.iv_check).onClick { v ->
            launch { }
            // Flips the button's selected state and then writes the new value back to ExifUtil,
            // keeping the two in step; tapping twice returns both to where they started.
            findViewById<ImageButton>(R.id.iv_check).isSelected =
                !findViewById<ImageButton>(R.id.iv_check).isSelected
            ExifUtil.getInstance()
                .setSelected(findViewById<ImageButton>(R.id.iv_check).isSelected)
        }

        // Each row gets its own listener built with this activity, so a listener can call back
        // into it, for example into showCancelDialog.
        HomeMenuItem.setOnClick(findViewById<RelativeLayout>(R.id.rl_update1), UpdateClickListener(this@SettingsActivity))
        HomeMenuItem.setOnClick(findViewById<RelativeLayout>(R.id.rl_invite1), InviteClickListener(this@SettingsActivity))
        HomeMenuItem.setOnClick(findViewById<RelativeLayout>(R.id.rl_gywm), AboutClickListener(this@SettingsActivity))
        HomeMenuItem.setOnClick(findViewById<RelativeLayout>(R.id.rl_yjfk), FeedbackClickListener(this@SettingsActivity))
        HomeMenuItem.setOnClick(findViewById<RelativeLayout>(R.id.rl_ys), PrivacyClickListener(this@SettingsActivity))
        HomeMenuItem.setOnClick(findViewById<RelativeLayout>(R.id.rl_delete), DeleteCacheClickListener(this@SettingsActivity))
        HomeMenuItem.setOnClick(
            findViewById<RelativeLayout>(R.id.rl_delete_user),
            DeleteUserClickListener(this@SettingsActivity)
        )
        HomeMenuItem.setOnClick(
            findViewById<RelativeLayout>(R.id.rl_sdk),
            SdkClickListener(
                this@SettingsActivity
            )
        )

        HomeMenuItem.setOnClick(
            findViewById<RelativeLayout>(R.id.rl_detailed),
            DetailedClickListener(
                this@SettingsActivity
            )
        )
    }

    fun showCancelDialog() {
        // Creates the dialog only once and keeps it in cancelDialog; later calls reuse it, but
        // each call registers a new confirm listener before showing it.
        val dialog = this.cancelDialog ?: TipDialog(this, 1)
            .also { this.cancelDialog = it }
        dialog.onConfirm(object : TipDialog.OnConfirmListener {
            override fun onConfirmed() {
                Toast.makeText(this@SettingsActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                // The delay is 3000 ms, matching the three seconds in the toast; exitRunnable then
                // runs on the main looper.
                delayHandler.postDelayed(exitRunnable, 3000)
            }
        })
        dialog.show()
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun delayHandlerSetup() {
        // Attaches the shared setup to the fl_container view, and the back icon only finishes this
        // activity without touching any state.
        setup(findViewById<FrameLayout>(R.id.fl_container))
        findViewById<ImageView>(R.id.iv_pro_back).setOnClickListener { v ->
            finish()
        }
    }
}
