/*
 * On a single click, cuts the CropView image to the overlay's frame rectangle and saves it as a
 * PNG named after the current time. The new path then replaces the entry at the pager's current
 * index in the source list, and in the edited list if one exists. After that, only that page is
 * refreshed and crop mode is left.
 */
package com.ixletra.feature.home.result

import android.graphics.Bitmap
import androidx.viewpager2.widget.ViewPager2
import com.baidu.ocr.ui.crop.CropView
import com.baidu.ocr.ui.crop.FrameOverlayView
import com.lf.scan.fengyue.R
import common.file.lib.core.FileUtil
import common.image.lib.core.ExifUtil
import common.util.lib.core.ClickUtil

class CropCallback(private val activity: ScanResultActivity):ClickUtil.OnSingleClickListener{
    override fun onSingleClick() {
        ExifUtil.runWithContext(activity){
            val frame = activity.findViewById<FrameOverlayView>(R.id.overlay_view).frameRect
            val bitmap: Bitmap = activity.findViewById<CropView>(R.id.crop_view).crop(frame)
            if (bitmap != null) {
                val file = FileUtil.createFile(activity, "${System.currentTimeMillis()}.png")
                // The bitmap is recycled and the paths are replaced only when saving succeeds; if
                // saving fails the lists keep their old paths, but crop mode still ends below.
                if (ExifUtil.saveBitmap(bitmap, file)) {
                    bitmap.recycle()
                    activity.editedPhoto?.apply {
                        paths!![activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem] = file.absolutePath
                    }
                    // Both lists are written at the same pager index so they stay aligned.
                    // editedPhoto may be null, but sourcePhoto and its paths must be set or this
                    // throws.
                    activity.sourcePhoto!!.paths!![activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem] = file.absolutePath
                    activity.adapter!!.notifyItemChanged(activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem)
                }
                activity.setCropMode(false)
            }
        }
    }
}
