/*
 * Runs a back-camera screen that either captures a photo or lets the user pick one through
 * GuideActivity, then hands the image path and the chosen language pair to PhotoEditorActivity.
 * initView calls initialize, which creates the single-thread executor, sets the flash mode and
 * starts the camera. startCamera binds the preview, capture and analysis use cases once the
 * provider future resolves on the main thread. onPause unbinds them and onResume rebinds through
 * startCamera, so imageCapture is rebuilt with the current flashMode each time. Captured and
 * picked photos both end in openTranslateActivity, and a 996 result from that screen closes this
 * one too.
 */
package com.callaren.iueyshhss.hxgasgss.camera

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.util.Size
import android.view.Surface
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat

import com.lf.scan.fengyue.R
import com.ixletra.app.home.base.BaseActivity

import java.io.File
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlin.properties.Delegates

import common.image.lib.core.ExifUtil
import common.util.lib.core.ClickUtil as HomeMenuItem
import lib.ui.core.core.StatusBarUtil
import common.file.lib.core.FileUtil
import app.util.telemetry.PrefsUtil
import com.custom.widget.camera.CameraGridView

/**
 * Keeps the camera use cases, the flash and grid state and the language choice in fields, so each
 * rebind and each launch of the editor reads their current values.
 */
class ComicCameraActivity : BaseActivity() {

    /**
     * Replaced on each bind and kept so the surface provider can be attached after bindToLifecycle
     * succeeds.
     */
    private var preview: Preview? = null

    // Updates the flash icon whenever the flash mode changes
    private var flashMode: Int by Delegates.observable(2) { _, _, newVal ->
        if (newVal == ImageCapture.FLASH_MODE_ON) {
            // The observable runs on every assignment, even one that repeats the old value, so the
            // assignment in initialize also sets the starting icon.
            findViewById<ImageView>(R.id.iv_cameta_light).setImageResource(R.mipmap.close_light_icon)
        } else {
            // Any mode other than FLASH_MODE_ON shows this icon.
            findViewById<ImageView>(R.id.iv_cameta_light).setImageResource(R.mipmap.open_light_icon)
        }
    }
    /**
     * Created on the first tap of the language row and reused on later taps.
     */
    private var languageDialog: LanguagePickerDialog? = null
    /**
     * Set only when onPause actually unbinds a provider, so onResume skips a rebind if no provider
     * has resolved yet.
     */
    private var rebindOnResume = false
    private var cameraProvider: ProcessCameraProvider? = null
    lateinit var cameraExecutor: ExecutorService
    private var imageCapture: ImageCapture? = null
    /**
     * The codes and their display labels are replaced together by the dialog's onConfirm and sent
     * as extras to PhotoEditorActivity.
     */
    private var fromLanguage = "auto"
    private var toLanguage = "en"
    private var fromLanguageText = "自动检测"
    private var toLanguageText = "英语"

    override fun getLayoutResId(): Int = R.layout.activity_translate_camera

    override fun initData() {
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On this branch ExifUtil's permission callback opens GuideActivity with request code 700,
        // the same picker that openAlbum opens.
        if (requestCode == ExifUtil.permissionRequestCode()) {
            ExifUtil.onPermissionResult {
                startActivityForResult(Intent(this, GuideActivity::class.java), 700)
            }
        }
        // GuideActivity answers 701 with a photos path; a missing intent returns here, and an
        // empty path is dropped inside openTranslateActivity.
        if (requestCode == 700 && resultCode == 701) {
            data ?: return
            val path = data.getStringExtra("photos")
            openTranslateActivity(path)
        }
        // 998 is the request code openTranslateActivity uses for the editor, so a 996 result from
        // it finishes this activity as well.
        if (requestCode == 998 && resultCode == 996) {
            finish()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Stops the thread that runs the analyzer and the capture callbacks; it is created once in
        // initialize.
        cameraExecutor.shutdown()
    }

    override fun onPause() {
        super.onPause()

        // When the activity goes to the background, stop the camera.
        cameraProvider?.let {
            // Only reached once a provider has been stored, which happens after startCamera's
            // future resolves.
            rebindOnResume = true
            it.unbindAll()
        }
    }
    override fun onResume() {
        super.onResume()

        // Rebinding goes through startCamera, which builds fresh use cases and reads flashMode
        // again.
        if (rebindOnResume) {
            startCamera()
            rebindOnResume = false
        }
    }
    override fun onStop() {
        super.onStop()
    }
    override fun initView(savedInstanceState: Bundle?) {
        // Both keys are written as true every time the view is initialized.
        PrefsUtil.put("isFirst", true)
        PrefsUtil.put("isFirst1", true)

        val myToolbar = findViewById<View>(R.id.ly_translation_title)
        StatusBarUtil.setup(this, myToolbar)
        initialize()
        // isSelected records whether the grid is shown: a tap while unselected shows the grid and
        // flips to selected, and a tap while selected hides it.
        findViewById<ImageView>(R.id.iv_cameta_gril).isSelected = false
        findViewById<ImageView>(R.id.iv_back).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_cameta_gril).setOnClickListener {
            ExifUtil.runOnUIThread(this) {
                if (findViewById<ImageView>(R.id.iv_cameta_gril).isSelected) {
                    findViewById<ImageView>(R.id.iv_cameta_gril).setImageResource(R.mipmap.icon_gril_close)
                    findViewById<CameraGridView>(R.id.gridview).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.iv_cameta_gril).setImageResource(R.mipmap.icon_gril_open)
                    findViewById<CameraGridView>(R.id.gridview).visibility = View.VISIBLE
                }
                findViewById<ImageView>(R.id.iv_cameta_gril).isSelected =
                    !findViewById<ImageView>(R.id.iv_cameta_gril).isSelected
            }
        }
        findViewById<ImageView>(R.id.iv_cameta_light).setOnClickListener {
            ExifUtil.runOnUIThread(this) {
                // Any mode other than OFF becomes OFF and OFF becomes ON, so after the first tap
                // only these two states occur.
                if (flashMode != ImageCapture.FLASH_MODE_OFF) {
                    flashMode = ImageCapture.FLASH_MODE_OFF
                } else {
                    flashMode = ImageCapture.FLASH_MODE_ON
                }
                // Before the first bind imageCapture is null, but the new mode still applies
                // because startCamera reads flashMode when it builds the capture use case.
                imageCapture?.flashMode = flashMode
            }
        }
        HomeMenuItem.setOnClick(findViewById<TextView>(R.id.album_button), object : HomeMenuItem.OnClickListener {
            override fun onClick() {
                openAlbum()
            }
        })
        HomeMenuItem.setOnClick(findViewById<ImageView>(R.id.take_photo_button), object : HomeMenuItem.OnClickListener {
            override fun onClick() {
                // Without the camera permission the tap only asks for it; the grant callback
                // starts the camera, and the user must tap again to capture.
                if (ContextCompat.checkSelfPermission(
                        this@ComicCameraActivity,
                        Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    onCaptureRequested()
                } else {
                    requestCameraPermission()
                }
            }
        })
        HomeMenuItem.setOnClick(findViewById<RelativeLayout>(R.id.ly_translation), object : HomeMenuItem.OnClickListener {
            override fun onClick() {
                if (languageDialog == null) {
                    languageDialog = LanguagePickerDialog()
                }
                // The listener is reassigned after every show, so a confirm always writes into
                // this activity's fields and labels.
                languageDialog?.apply {
                    show(supportFragmentManager)
                    confirmListener = object : LanguagePickerDialog.OnConfirmListener {
                        override fun onConfirm(
                            mfromTxt: String,
                            mtoTxt: String,
                            mfrom: String,
                            mto: String
                        ) {
                            fromLanguage = mfrom
                            toLanguage = mto
                            fromLanguageText = mfromTxt
                            toLanguageText = mtoTxt
                            this@ComicCameraActivity.findViewById<TextView>(R.id.tv_form).text = mfromTxt
                            this@ComicCameraActivity.findViewById<TextView>(R.id.tv_to).text = mtoTxt
                        }
                    }
                }
            }
        })
    }
    @SuppressLint("UnsafeOptInUsageError")
    private fun startCamera() {
        // The provider arrives asynchronously; the listener runs on the main executor so it can
        // read views and show toasts.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener({
            try {
                cameraProvider = cameraProviderFuture.get()
            } catch (e: InterruptedException) {
                // On failure nothing is bound and the field keeps whatever value it held before.
                Toast.makeText(this, "启动相机失败", Toast.LENGTH_SHORT).show()
                return@addListener
            } catch (e: ExecutionException) {
                Toast.makeText(this, "启动相机失败", Toast.LENGTH_SHORT).show()
                return@addListener
            }

            // A PreviewView that is not yet attached to a window has no display, so the rotation
            // falls back to ROTATION_0.
            val rotation =
                if (findViewById<PreviewView>(R.id.camera_view).display!= null) findViewById<PreviewView>(R.id.camera_view).display.rotation else Surface.ROTATION_0
            // The local copy of the field gives a non-null value for the calls that follow.
            val cameraProvider = cameraProvider
                ?: throw java.lang.IllegalStateException("Camera initialization failed.")
            // All three use cases ask for a 1080x1920 target, and CameraX picks the closest size
            // the camera supports.
            preview = Preview.Builder()
                .setTargetRotation(rotation)
                .setTargetResolution(Size(1080,1920))
                .build()
            imageCapture = ImageCapture.Builder().setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                .setFlashMode(flashMode)
                .setTargetRotation(rotation)
                .setTargetResolution(Size(1080,1920))
                .build()
            val  imageAnalysis = ImageAnalysis.Builder()
                .setTargetResolution(Size(1080,1920))
                .setTargetRotation(rotation)
                .build()
            // The analyzer runs on cameraExecutor, the same thread that later receives capture
            // callbacks.
            imageAnalysis.setAnalyzer(
                cameraExecutor,
                ImageAnalysis.Analyzer { imageProxy ->
                    val rotationDegrees = imageProxy.imageInfo.rotationDegrees
                    // Each frame is closed, or the analysis gets no further frames.
                    imageProxy.close()
                })
            // Clears whatever an earlier call bound, so repeated startCamera calls from
            // initialize, a permission grant or onResume replace the old use cases instead of
            // adding to them.
            cameraProvider.unbindAll()
            try {
                cameraProvider.bindToLifecycle(
                    this, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageCapture, imageAnalysis
                )
                // The surface is attached only after a successful bind; if binding throws, the
                // error is logged and the preview stays empty.
                preview?.setSurfaceProvider(findViewById<PreviewView>(R.id.camera_view).getSurfaceProvider())
            } catch (e: Exception) {
                Log.e("ComicCameraActivity", "Failed to bind use cases", e)
            }
        }, ContextCompat.getMainExecutor(this))
    }

    private fun onCaptureRequested() {
        // Reached only after the camera permission check in the shutter listener.
        takePhoto()
    }

    @SuppressLint("CheckResult")
    private fun openAlbum() {
        // Uses request code 2; on grant GuideActivity opens with 700 on the UI thread, and its
        // result is handled in onActivityResult.
        ExifUtil.requestPermission(
            activity = this@ComicCameraActivity,
            permission = ExifUtil.storagePermission(),
            requestCode = 2,
            onGranted = {
                ExifUtil.runOnUIThread(this@ComicCameraActivity) {
                    startActivityForResult(
                        Intent(this@ComicCameraActivity, GuideActivity::class.java), 700
                    )
                }
            }
        )
    }

    private fun openTranslateActivity(path: String?) {

        // A null or empty path launches nothing.
        if (path.isNullOrEmpty()) return
        // The language extras are read at launch time, so a later change in the dialog does not
        // reach an editor that is already open.
        startActivityForResult(
            Intent(this, PhotoEditorActivity::class.java)
                .putExtra("photos", path)
                .putExtra("from", fromLanguage)
                .putExtra("to", toLanguage)
                .putExtra("fromTxt", fromLanguageText)
                .putExtra("toTxt", toLanguageText),
            998
        )
    }

    fun takePhoto() {
        // A tap before the first bind has built imageCapture takes no photo.
        val imageCapture =
            imageCapture ?: return

        // Create output options object which contains file + metadata
        val metadata = ImageCapture.Metadata()
        metadata.isReversedHorizontal = false
        // The file name is the current time in milliseconds plus the extension.
        val file: File = FileUtil.createFile(
            this,
            System.currentTimeMillis().toString() + ".png"
        )
        val outputOptions: ImageCapture.OutputFileOptions = ImageCapture.OutputFileOptions
            .Builder(file)
            .setMetadata(metadata)
            .build()

        // Setup image capture listener which is triggered after photo has
        // been taken
        imageCapture.takePicture(
            outputOptions, cameraExecutor, object : ImageCapture.OnImageSavedCallback {
            // A failed capture is logged and told to the user on the main thread.
            override fun onError(exception: ImageCaptureException) {
                Log.e("ComicCameraActivity", "Photo capture failed: ${exception.message}")
                exception.printStackTrace()
                runOnUiThread { Toast.makeText(this@ComicCameraActivity, "拍照失败", Toast.LENGTH_SHORT).show() }
            }

            // Capture callbacks arrive on cameraExecutor, so opening the editor is posted to the
            // main thread.
            override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                runOnUiThread {
                    val savedUri = file.absolutePath
                    if (!savedUri.isNullOrEmpty()) {
                        openTranslateActivity(file.absolutePath)
                    }
                }
            }
        }
        )
    }

    @SuppressLint("CheckResult")
    private fun requestCameraPermission() {
        // Uses request code 1; once the permission is granted the camera is started.
        ExifUtil.requestPermission(
            this@ComicCameraActivity,
            ExifUtil.cameraPermission(), 1
        ) {
            startCamera()
        }
    }


    private fun initialize() {
        // The executor must exist before startCamera sets the analyzer on it, and flashMode is set
        // first so the capture builder and the icon both see it.
        cameraExecutor = Executors.newSingleThreadExecutor()
        flashMode = ImageCapture.FLASH_MODE_OFF
        startCamera()
    }
}
