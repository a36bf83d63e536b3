package com.ixletra.feature.home.result

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import common.file.lib.core.FileUtil
import common.image.lib.core.ExifUtil
import common.util.lib.core.ToastUtil

/** The scan camera's preview (CameraX, back camera) and its capture of the full photo or the card face. */
class CameraFragment : Fragment() {
    val preview: Fragment
        get() = this
    var imageCapture: ImageCapture? = null

    /** The flash mode of the capture, also of one built later. */
    var flashMode = ImageCapture.FLASH_MODE_OFF
        set(value) {
            field = value
            imageCapture?.flashMode = value
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        PreviewView(requireContext())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) =
        ExifUtil.requestPermission(requireActivity(), ExifUtil.cameraPermission(), ExifUtil.requestCode()) {}

    /** Binds the preview and the capture once the camera permission is held (again after the permission dialog). */
    override fun onResume() {
        super.onResume()
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) return
        val future = ProcessCameraProvider.getInstance(requireContext())
        future.addListener({
            try {
                val preview = Preview.Builder().build()
                imageCapture = ImageCapture.Builder().setFlashMode(flashMode).build()
                future.get().run {
                    unbindAll()
                    bindToLifecycle(viewLifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageCapture)
                }
                preview.setSurfaceProvider((requireView() as PreviewView).surfaceProvider)
            } catch (e: Exception) {
                // No usable camera: the screen stays open with an empty preview.
                Log.e("CameraFragment", "Failed to bind use cases", e)
            }
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    /** Saves a photo under [key] when [take] is set, then hands it on to the camera screen. */
    fun takePhoto(key: String, take: Boolean) {
        if (!take) return
        val capture = imageCapture ?: return
        val file = FileUtil.createFile(requireContext(), "${key}_${System.currentTimeMillis()}.png")
        capture.takePicture(
            ImageCapture.OutputFileOptions.Builder(file).build(),
            ContextCompat.getMainExecutor(requireContext()),
            object : ImageCapture.OnImageSavedCallback {
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    CameraManager.saved[key] = file.path
                    (activity as? ComicCameraActivity)?.onPhotoSaved(file.path)
                }

                override fun onError(exception: ImageCaptureException) {
                    Log.e("CameraFragment", "Photo capture failed: ${exception.message}")
                    ToastUtil.show("拍照失败")
                }
            })
    }

    fun isSuccess(key: String): Boolean = CameraManager.saved.containsKey(key)
}
