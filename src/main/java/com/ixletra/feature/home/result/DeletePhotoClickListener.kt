/*
 * On click, removes the photo at the pager's current index from the source list, then from the
 * market and edited lists. The three lists are treated as index-aligned, so one index removes
 * matching entries. Afterwards the adapter and the "position/total" counter are refreshed. When no
 * source paths remain, the counter shows 0/0 and the activity finishes.
 */
package com.ixletra.feature.home.result

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.lf.scan.fengyue.R
import common.image.lib.core.ExifUtil

class DeletePhotoClickListener(private val activity: ScanResultActivity): View.OnClickListener{
    override fun onClick(v: View?) {
        ExifUtil.runWithContext(activity){
            val photo = activity.sourcePhoto
            photo?.apply {
                // If the current index lies past the end of the source list, nothing is removed
                // and nothing is refreshed.
                if (paths!!.size > activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem) {
                    paths!!.removeAt(activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem)
                    val thumbPhoto = activity.marketPhoto
                    thumbPhoto?.apply {
                        // Each secondary list is checked on its own, because it may be null or
                        // shorter; in either case it is skipped.
                        if (paths!!.size > activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem)
                            paths!!.removeAt(activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem)
                    }
                    val editPhoto = activity.editedPhoto
                    editPhoto?.apply {
                        if (paths!!.size > activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem)
                            paths!!.removeAt(activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem)
                    }
                    // The whole data set is refreshed because a removal shifts every later index.
                    activity.adapter!!.notifyDataSetChanged()
                    if (paths!!.size == 0){
                        activity.findViewById<TextView>(R.id.tv_photo_number).text = "0/0"
                        activity.finish()
                    }else{
                        activity.findViewById<TextView>(R.id.tv_photo_number).text =
                            "${minOf(activity.findViewById<ViewPager2>(R.id.imgs_viewpager).currentItem + 1, photo.paths!!.size)}/${photo.paths!!.size}"
                        // Index 0 loads into iv_one and every later index loads into iv_two, so
                        // iv_two gets the last path loaded; with one path left, only iv_one is
                        // loaded.
                        repeat(activity.sourcePhoto!!.paths!!.size) {
                            if (it == 0) {
                                Glide.with(activity).load(activity.sourcePhoto!!.paths!![it]).into(activity.findViewById<ImageView>(R.id.iv_one))
                            } else {
                                Glide.with(activity).load(activity.sourcePhoto!!.paths!![it]).into(activity.findViewById<ImageView>(R.id.iv_two))
                            }
                        }
                    }

                }
            }
        }
    }
}
