/*
 * The frame is fixed at a tenth in from each side, unlike Baidu's, whose frame the user drags.
 */
package com.baidu.ocr.ui.crop

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

/**
 * Stand-in for Baidu OCR UI's FrameOverlayView (not served): the crop frame, a rectangle a tenth of
 * the view in from each side, drawn as an outline.
 */
class FrameOverlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 4f
    }

    val frameRect: Rect
        get() = Rect(width / 10, height / 10, width - width / 10, height - height / 10)

    override fun onDraw(canvas: Canvas) = canvas.drawRect(frameRect, paint)
}
