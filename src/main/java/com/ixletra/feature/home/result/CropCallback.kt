package com.ixletra.feature.home.result

import android.graphics.Bitmap
import androidx.viewpager2.widget.ViewPager2
import com.baidu.ocr.ui.crop.CropView
import com.baidu.ocr.ui.crop.FrameOverlayView
import com.lf.scan.fengyue.R
import app.file.core.core.util.FileUtil
import app.util.core.core.ExifUtil
import app.widget.core.core.ActionTrigger

class CropCallback(private val activity: TESJSGDXU):ActionTrigger.OnActionListener{
    override fun run() {
        ExifUtil.runIfEdit(activity){
            val frame = activity.findViewById<FrameOverlayView>(R.id.overlay_view).frameRect
            val bitmap: Bitmap = activity.findViewById<CropView>(R.id.crop_view).crop(frame)
            if (bitmap != null) {
                val file = FileUtil.createFile(activity, "${System.currentTimeMillis()}.png")
                // The bitmap is recycled only after a successful save, and from then on only the
                // file path is used.
                if (ExifUtil.saveBitmap(bitmap, file)) {
                    bitmap.recycle()
                    // The edit copy is optional, but the main photo is asserted present. Both take
                    // the new path at the current page.
                    TESJSGDXU.getEditPhoto(activity)?.apply {
                        paths!![activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem] = file.absolutePath
                    }
                    TESJSGDXU.getPhoto(activity)!!.paths!![activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem] = file.absolutePath
                    TESJSGDXU.getAdapter(activity)!!.notifyItemChanged(activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem)
                }
                // Editing ends even if saving failed.
                TESJSGDXU.setEditing(activity, false)
            }
        }
    }
}
