/*
 * Builds its screen in code: the image store's paths fill a list, and a plain adapter shows them
 * as square thumbnails in a three-column grid. A tap ends the activity with the chosen path.
 */
package com.callaren.iueyshhss.hxgasgss.camera

import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.ixletra.app.home.base.BaseActivity
import com.lf.scan.fengyue.R
import common.util.lib.core.ToastUtil
import java.io.File

/** Picks one image from the device's image store and returns its path under "photos" (result 701). */
class GuideActivity : BaseActivity() {

    override fun initView() {
        title = getString(R.string.translate_pick_image)
        val paths = ArrayList<String>()
        // Reads only the file path column, newest first; a null cursor leaves the list empty, and
        // rows with a null path are skipped.
        contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.DATA),
            null, null, MediaStore.Images.Media.DATE_ADDED + " DESC"
        )?.use { while (it.moveToNext()) it.getString(0)?.let(paths::add) }
        // With no images the toast shows and the grid is still set, empty.
        if (paths.isEmpty()) ToastUtil.show(getString(R.string.translate_no_image))
        // Each cell is a third of the screen width; for example, 1080 px gives 360 px squares.
        val size = resources.displayMetrics.widthPixels / 3
        setContentView(GridView(this).apply {
            numColumns = 3
            adapter = object : BaseAdapter() {
                override fun getCount() = paths.size
                override fun getItem(position: Int) = paths[position]
                override fun getItemId(position: Int) = position.toLong()
                override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View =
                    (convertView as? ImageView ?: ImageView(context).apply {
                        layoutParams = ViewGroup.LayoutParams(size, size)
                        scaleType = ImageView.ScaleType.CENTER_CROP
                    }).also { Glide.with(it).load(File(paths[position])).into(it) }
            }
            setOnItemClickListener { _, _, position, _ ->
                setResult(701, Intent().putExtra("photos", paths[position]))
                finish()
            }
        })
    }
}
