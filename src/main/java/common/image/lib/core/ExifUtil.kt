/*
 * Screen helpers held in one object with shared static state. requestPermission and
 * onPermissionResult work as a pair: the first stores what was asked and the action waiting on it,
 * and the second runs that action once, when all of it is held. The rest are stateless helpers for
 * EXIF rotation, scaling, PNG saving and date parsing, plus a capture size and a selection flag
 * that any caller can read.
 */
package common.image.lib.core

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Build
import android.view.View
import android.widget.FrameLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.exifinterface.media.ExifInterface
import common.ads.core.util.showAd
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The app's screen utilities under the names that its callers use: gates that run a
 * block for a live screen, permissions, bitmap tools, the ad slot and the shared selection flag.
 */
object ExifUtil {
    private const val PERMISSION_REQUEST_CODE = 1001
    /**
     * What the last request asked for, empty until a request is made. all() on an empty array is
     * true, so an early onPermissionResult runs its block.
     */
    private var requested: Array<String> = emptyArray()
    /**
     * The action of the last request, cleared as soon as a result is handled.
     */
    private var pending: (() -> Unit)? = null
    private var selected = false
    var captureWidth = 0
        private set
    var captureHeight = 0
        private set

    /** Runs [block] while [activity] is alive (not finishing or destroyed). */
    @JvmStatic
    fun runWithContext(activity: Activity?, block: () -> Unit) {
        // The liveness check is made at call time, not when a posted block runs. runOnUiThread
        // runs the block at once on the UI thread and posts it otherwise.
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) activity.runOnUiThread(block)
    }

    @JvmStatic fun runOnUIThread(activity: Activity?, block: () -> Unit) = runWithContext(activity, block)
    @JvmStatic fun runChecked(activity: Activity?, block: () -> Unit) = runWithContext(activity, block)
    @JvmStatic fun checkAndRun(activity: Activity?, block: () -> Unit) = runWithContext(activity, block)

    /** Asks for the storage permission when it is missing, then runs [block] once it is granted. */
    @JvmStatic
    fun ManageStorageListener(activity: Activity, block: () -> Unit) =
        requestPermission(activity, storagePermission(), PERMISSION_REQUEST_CODE, block)

    @JvmStatic fun permissionRequestCode() = PERMISSION_REQUEST_CODE
    @JvmStatic fun requestCode() = PERMISSION_REQUEST_CODE

    @JvmStatic
    fun storagePermission(): Array<String> = arrayOf(
        if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE
    )

    @JvmStatic fun cameraPermission(): Array<String> = arrayOf(Manifest.permission.CAMERA)
    @JvmStatic fun permissions(): Array<String> = storagePermission()

    private fun granted(context: Context, permission: Array<String>) =
        permission.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

    /** Runs [onGranted] when [permission] is held; otherwise asks for it with [requestCode] and keeps [onGranted] for the answer. */
    @JvmStatic
    fun requestPermission(activity: Activity, permission: Array<String>, requestCode: Int, onGranted: () -> Unit) {
        requested = permission
        pending = onGranted
        // A newer request overwrites requested and pending, so only the latest action waits.
        if (granted(activity, permission)) onPermissionResult() else ActivityCompat.requestPermissions(activity, permission, requestCode)
    }

    @JvmStatic
    fun requestPermissions(activity: Activity, permission: Array<String>, requestCode: Int, onGranted: () -> Unit) =
        requestPermission(activity, permission, requestCode, onGranted)

    /** After a permission request: runs [block] (by default the action that asked) once, when what was last asked for is now held. */
    @JvmStatic
    fun onPermissionResult(block: () -> Unit = pending ?: {}) {
        pending = null
        // The check uses the application, so it needs no live activity.
        if (granted(com.lf.scan.fengyue.app.App.instance, requested)) block()
    }

    @JvmStatic fun runOnPermission(block: () -> Unit) = onPermissionResult(block)

    /** The capture size that the camera asks for after an error. */
    @JvmStatic
    fun config(width: Int, height: Int) {
        captureWidth = width
        captureHeight = height
    }

    @JvmStatic
    fun readPictureDegree(path: String): Int = when (
        ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
    ) {
        // Flip and transpose orientations fall through to 0.
        ExifInterface.ORIENTATION_ROTATE_90 -> 90
        ExifInterface.ORIENTATION_ROTATE_180 -> 180
        ExifInterface.ORIENTATION_ROTATE_270 -> 270
        else -> 0
    }

    @JvmStatic
    fun rotateBitmap(bitmap: Bitmap?, degree: Int): Bitmap? =
        if (bitmap == null || degree == 0) bitmap else rotateBitmapByDegree(degree, bitmap)

    @JvmStatic
    fun rotateBitmapByDegree(degree: Int, bitmap: Bitmap): Bitmap? =
        Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(degree.toFloat()) }, true)

    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, file: File): Boolean = try {
        file.parentFile?.mkdirs()
        // Returns what compress reports; PNG is lossless, so the 100 is ignored. Any exception,
        // such as an unwritable file, gives false.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    } catch (e: Exception) {
        false
    }

    /** Decodes [path] scaled down to at most 2048 px on its longer side, or scales [bitmap] so. */
    @JvmStatic
    fun compressBitmap(context: Context, bitmap: Bitmap, path: String): Bitmap? {
        // An existing file that fails to decode falls back to bitmap.
        val source = if (File(path).exists()) BitmapFactory.decodeFile(path) ?: bitmap else bitmap
        // A 4000 × 3000 image gives a scale of 0.512 and becomes 2048 × 1536. Images already
        // within 2048 come back unchanged.
        val scale = 2048f / maxOf(source.width, source.height)
        return if (scale >= 1f) source
        else Bitmap.createScaledBitmap(source, (source.width * scale).toInt(), (source.height * scale).toInt(), true)
    }

    /** Writes the image at [src] to [dst] as PNG. */
    @JvmStatic
    fun compressTo(src: String, dst: String) {
        // An undecodable src writes nothing, and the save result is dropped.
        BitmapFactory.decodeFile(src)?.let { saveBitmap(it, File(dst)) }
    }

    @JvmStatic
    fun parseDate(date: String?): Date? = try {
        // Null input gives null, and a string that does not parse throws inside try and also gives
        // null.
        date?.let { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(it) }
    } catch (e: Exception) {
        null
    }

    /**
     * Both hand the container to showAd; with a null activity, showAdContainer does nothing and
     * returns null.
     */
    @JvmStatic fun showAdContainer(activity: Activity?, container: FrameLayout, type: Int) = activity?.showAd(container)
    @JvmStatic fun loadBanner(activity: Activity, container: View) = activity.showAd(container)

    /**
     * Returns the object itself, so getInstance().isSelected() and a direct call read the same
     * flag.
     */
    @JvmStatic fun getInstance() = this
    fun isSelected() = selected
    fun setSelected(value: Boolean) {
        selected = value
    }
}
