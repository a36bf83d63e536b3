/*
 * Handles the confirm click on the photo folder screen. It reads the image paths stored as JSON on
 * each selected item of the fragment, hands them as files to the media scanner, and then switches
 * the bars back to the top layout.
 */
package com.callaren.iueyshhss.hxgasgss.filesearch

import android.view.View
import com.google.gson.Gson
import com.lf.scan.fengyue.R
import core.media.store.scan.gallery.MediaScanner
import common.image.lib.core.ExifUtil
import java.io.File

// Collects the image files of the selected items, refreshes them in the media store and resets the top/action bars.
class ConfirmClickListener(private val fragment: PhotoFoldFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        ExifUtil.runWithContext(fragment.requireActivity()) {
            val list = ArrayList<File>()
            val fileItems = fragment.fileItems
            // A null or empty item list leaves the file list empty, and the refresh below still
            // runs.
            if (fileItems != null && fileItems.size > 0) {
                val size = fileItems.size
                for (i in 0..size - 1) {
                    if (fileItems[i].isSelected && fileItems[i].imagesJson != null && fileItems[i].imagesJson!!.length != 0) {
                        // imagesJson holds a JSON array of path strings. For example, selected
                        // items holding ["a.jpg","b.jpg"] and ["c.jpg"] yield three files, and
                        // unselected items add none.
                        for (file in Gson().fromJson<MutableList<String>>(
                            fileItems[i].imagesJson,
                            FilePathListToken().type
                        )) {
                            list.add(File(file))
                        }
                    }
                }
            }
            MediaScanner.refresh(fragment.requireActivity(), list)
            // Shows the top bar again and hides the file bar and the bottom action bar.
            fragment.requireView().findViewById<View>(R.id.ly_top).visibility = View.VISIBLE
            fragment.requireView().findViewById<View>(R.id.ly_top_file).visibility = View.GONE
            fragment.requireView().findViewById<View>(R.id.ly_buttom_action).visibility =
                View.GONE
            fragment.progressDialog.setCancelable(false)
        }
    }
}
