/*
 * Home screen fragment whose menu rows launch camera and content screens, and which shows an
 * update dialog when the remote version config calls for it. Row clicks go through openContent or
 * start CameraActivity directly. A result with codes 700/701 forwards the returned Photo to
 * PhotoActivity. The "isFirst" preference is set true by openContent and false when that result
 * arrives. The view model's versionConfig LiveData drives the update check, and the handler's
 * queued work is cleared when the view is destroyed.
 */
package com.callaren.iueyshhss.hxgasgss.photochoose

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Parcelable
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import common.image.lib.core.ExifUtil
import appcommon.dialog.update.view.UpdateDialog
import common.util.lib.core.ClickUtil as HomeMenuItem
import lib.ui.core.core.StatusBarUtil
import app.util.telemetry.PrefsUtil
import com.callaren.iueyshhss.hxgasgss.util.VersionUtil as VersionChecker
import app.util.telemetry.AppInfo as VersionHelper
import com.appdata.remote.bean.ConfigItem
import com.ereewqrer.fsf.reqrsdfd.VersionInfo
import com.appvm.viewmodel.caridentify.HomeViewModel
import com.comicapp.main.ui.base.BaseVmFragment
import com.callaren.iueyshhss.hxgasgss.camera.ComicCameraActivity as CameraActivity
import com.ixletra.feature.home.result.ComicCameraActivity
import com.ixletra.feature.home.result.ScanResultActivity as PhotoActivity
import com.google.gson.Gson
import com.lf.scan.fengyue.R
import com.rwertet.fbvdsgr.bsgghdddd.Photo
import org.koin.androidx.viewmodel.ext.android.getViewModel

class HomeFragment: BaseVmFragment<HomeViewModel>() {
    private var updateDialog: UpdateDialog? = null
    private var pendingTask: Runnable? = null
    private val handler = Handler()
    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun createViewModel(): HomeViewModel {
        return getViewModel(clazz = HomeViewModel::class, qualifier = null, parameters = null)
    }

    /**
     * Only request code 700 together with result code 701 is handled; every other result is
     * ignored apart from the super call.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 700 && resultCode == 701) {
            // The flag is cleared before the intent is checked, so it becomes false even when data
            // is null.
            PrefsUtil.putBoolean("isFirst", false)
            if(data!=null) {
                // The "photos" extra is read as a Parcelable, cast to Photo and passed on to
                // PhotoActivity under the same key.
                val parcelable = data.getParcelableExtra<Parcelable>("photos")
                val photo = parcelable!! as Photo
               startActivity(Intent(requireActivity(),PhotoActivity::class.java).putExtra("photos",photo))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        pendingTask?.let { handler.removeCallbacks(it) }
        // Passing null removes every callback and message queued on this handler, so nothing
        // posted earlier runs after the view is gone.
        handler.removeCallbacksAndMessages(null)
    }
    /**
     * Rows 0, 1, 3, 4, 5 and 7 map in order to content types 0 through 5; for example ll_app_home3
     * passes 2 and ll_app_home7 passes 5. Row 2 opens CameraActivity instead, and no home6 row is
     * bound here.
     */
    override fun setupHomeMenu() {
        val activity = requireActivity()
        val llAppTop = requireView().findViewById<LinearLayout>(R.id.ll_app_top)
        StatusBarUtil.bind(activity, llAppTop)

        val ll_app_home0 = requireView().findViewById<LinearLayout>(R.id.ll_app_home0)
        HomeMenuItem.bind(ll_app_home0) { openContent(0) }

        val ll_app_home1 = requireView().findViewById<LinearLayout>(R.id.ll_app_home1)
        HomeMenuItem.bind(ll_app_home1) { openContent(1) }

        val llAppHome2 = requireView().findViewById<LinearLayout>(R.id.ll_app_home2)
        HomeMenuItem.bind(llAppHome2) {
            startActivity(
                Intent(
                    requireActivity(),
                    CameraActivity::class.java
                )
            )
        }

        val ll_app_home3 = requireView().findViewById<LinearLayout>(R.id.ll_app_home3)
        HomeMenuItem.bind(ll_app_home3) { openContent(2) }

        val ll_app_home4 = requireView().findViewById<LinearLayout>(R.id.ll_app_home4)
        HomeMenuItem.bind(ll_app_home4) { openContent(3) }

        val ll_app_home5 = requireView().findViewById<LinearLayout>(R.id.ll_app_home5)
        HomeMenuItem.bind(ll_app_home5) { openContent(4) }

        val ll_app_home7 = requireView().findViewById<LinearLayout>(R.id.ll_app_home7)
        HomeMenuItem.bind(ll_app_home7) { openContent(5) }
    }

    /**
     * The index is sent as the int extra "contentType", and "isFirst" is set true each time before
     * launching.
     */
    private fun openContent(i: Int) {
        PrefsUtil.putBoolean("isFirst", true)
        val intentComic = Intent(requireContext(), ComicCameraActivity::class.java)
        intentComic.putExtra("contentType", i)
        startActivity(intentComic)
    }

    override fun observeVersionUpdate() {
        // The fragment itself is the lifecycle owner, so emissions keep arriving until the
        // fragment is destroyed, not just its view.
        viewModel.versionConfig.observe(this, object : Observer<ConfigItem?> {
            override fun onChanged(item: ConfigItem?) {
                val info = Gson().fromJson<VersionInfo>(
                    item!!.configValue, VersionInfo::class.java
                )
                // A dialog needs status 1, a parsed VersionInfo, a non-null versionId, and
                // compare(current, remote) returning true.
                if (item.status == 1 && info != null && info.versionId != null) {
                    val checker = VersionChecker
                    val current = VersionHelper.currentVersion()
                    val remote = info.versionId!!
                    if (checker.compare(current, remote)) {
                        // Each qualifying emission builds and shows a new dialog and stores it in
                        // updateDialog, replacing the earlier reference.
                        updateDialog = UpdateDialog(
                            requireActivity(),
                            info.versionId,
                            info.versionBody,
                            info.downloadUrl,
                            info.mustUpdate
                        )
                        updateDialog!!.show()
                    }
                }
            }
        })
    }

    override fun setupAdContainer() {
        val activity = (context as Activity?)!!
        val container = requireView().findViewById<FrameLayout>(R.id.fl_container)
        // The host activity and the fl_container frame are passed to ExifUtil.showAdContainer
        // together with the constant 1.
        ExifUtil.showAdContainer(activity, container, 1)
    }
}
