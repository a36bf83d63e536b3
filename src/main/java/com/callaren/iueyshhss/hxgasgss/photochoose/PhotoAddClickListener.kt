/*
 * Handles the add-photo tap on the detail screen, with all work done in the callback passed to
 * ExifUtil.ManageStorageListener: below the 20-image cap it opens ComicCameraActivity for a
 * result, otherwise it shows a toast.
 */
package com.callaren.iueyshhss.hxgasgss.photochoose

import android.content.Intent
import com.ixletra.feature.home.result.ComicCameraActivity
import common.base.lib.util.AddPhotoView
import common.base.lib.util.showToast
import common.image.lib.core.ExifUtil

/**
 * 添加图片点击回调
 */
class PhotoAddClickListener(
    private val activity: PhotoDetailActivity,
) : AddPhotoView.OnAddPhotoClickListener {
    override fun onAddPhotoClick() {
        ExifUtil.ManageStorageListener(activity) {
            val photo = activity.photo
            // photo and its images list must be non-null here, or the !! throws.
            val photoList = photo!!.images
            val existCount = photoList!!.size
            // With 17 images already present, the camera is allowed 20 - 17 = 3 more picks.
            if (existCount < 20) {
                val intent = Intent(
                    activity, ComicCameraActivity::class.java
                ).putExtra(
                    "contentType",
                    activity.pageType
                ).putExtra(
                    "isagin",
                    2
                ).putExtra(
                    "isSelectorqNumber",
                    20 - activity.photo!!.images!!.size
                ).putExtra(
                    "cardType",
                    activity.certType
                )
                // Request code 600 tags the result this launch returns.
                activity.startActivityForResult(intent, 600)
            } else {
                "当前已有20张图片，不可继续添加".showToast()
            }
        }
    }
}
