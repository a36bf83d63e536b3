/*
 * Shows the image stretched to fill the view and crops it by plain scale factors, unlike Baidu's
 * CropView, which lets the user zoom and move the image.
 */
package com.baidu.ocr.ui.crop

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.ImageView

/**
 * Stand-in for Baidu OCR UI's CropView (not served): shows the image of a file stretched over the
 * view, and crops it to a rectangle given in view coordinates.
 */
class CropView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs) {
    private var bitmap: Bitmap? = null

    init {
        scaleType = ScaleType.FIT_XY
    }

    /** Loads the image at [path]; null clears the view. */
    fun setFilePath(path: String?) {
        bitmap = path?.let { BitmapFactory.decodeFile(it) }
        setImageBitmap(bitmap)
    }

    /** The part of the image under [frame] (view coordinates). */
    fun crop(frame: Rect): Bitmap {
        val image = bitmap!!
        val sx = image.width.toFloat() / width.coerceAtLeast(1)
        val sy = image.height.toFloat() / height.coerceAtLeast(1)
        val left = (frame.left * sx).toInt().coerceIn(0, image.width - 1)
        val top = (frame.top * sy).toInt().coerceIn(0, image.height - 1)
        return Bitmap.createBitmap(
            image, left, top,
            (frame.width() * sx).toInt().coerceIn(1, image.width - left),
            (frame.height() * sy).toInt().coerceIn(1, image.height - top)
        )
    }
}
