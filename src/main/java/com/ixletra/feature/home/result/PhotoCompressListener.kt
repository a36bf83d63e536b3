package com.ixletra.feature.home.result

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.rwertet.fbvdsgr.bsgghdddd.Photo
import common.file.lib.core.FileUtil
import common.image.lib.core.ExifUtil
import kotlin.jvm.internal.Ref

/**
 * Finishing modes 2 and 4: writes a processed copy of each page (off the UI thread) into the
 * selected photo, reporting each page through AdapterUpdateTask, which shows the result at the end.
 */
open class PhotoCompressListener(val task: ResultFinishTask, val index: Ref.IntRef) : () -> Unit {
    val photo: Photo = task.finisher.activity.originalPhoto!!

    fun getOutter() = task.finisher.activity

    /** Compresses the page. */
    open fun process(bitmap: Bitmap, path: String): Bitmap? = ExifUtil.compressBitmap(getOutter(), bitmap, path)

    override fun invoke() {
        val activity = getOutter()
        activity.marketPhoto = Photo(photo.paths, photo.type, photo.path, photo.title, photo.mode, photo.time)
        val paths = ArrayList(photo.paths!!)
        Thread {
            paths.forEachIndexed { i, path ->
                val file = FileUtil.createFile(activity, "${System.currentTimeMillis()}_$i.png")
                val saved = BitmapFactory.decodeFile(path)?.let { process(it, path) }?.let { ExifUtil.saveBitmap(it, file) } == true
                activity.runOnUiThread {
                    if (saved) activity.marketPhoto!!.paths!![i] = file.absolutePath
                    index.element = i
                    activity.updateProgressFragment(i + 1)
                    AdapterUpdateTask(PhotoCompressCallback(this, i)).run()
                }
            }
        }.start()
    }
}

/** Mode 4: an upright copy of each page, turned by its stored orientation. */
class PhotoRecognitionListener(task: ResultFinishTask, index: Ref.IntRef) : PhotoCompressListener(task, index) {
    override fun process(bitmap: Bitmap, path: String): Bitmap? =
        ExifUtil.rotateBitmap(bitmap, ExifUtil.readPictureDegree(path))
}

/** One processed page: the listener and the page's index. */
class PhotoCompressCallback(val action: PhotoCompressListener, val index: Int)
