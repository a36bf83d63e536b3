/*
 * Lets the user pick images from the device's MediaStore. Once the storage permission is held,
 * loadImages fills images with file paths and the four-column grid shows one cell per path. A tap
 * goes through toggle, which edits picked within the "isSelectorqNumber" limit and redraws the
 * grid so the highlights follow picked. Confirm finishes with result 701 and the picked paths, in
 * tap order, wrapped by newPhoto; back finishes with no result set.
 */
package com.ixletra.feature.home.result

import android.content.Intent
import android.graphics.Color
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixletra.app.home.base.BaseActivity
import com.lf.scan.fengyue.R
import common.image.lib.core.ExifUtil

/**
 * Picks up to "isSelectorqNumber" images from the device's image store and returns them as a Photo
 * under "photos" with result 701.
 */
class PhotoPickerActivity : BaseActivity() {
    private val images = ArrayList<String>()
    /**
     * Picked paths in the order they were tapped, which is the order handed back. A path is never
     * held twice, since toggle only adds after a failed remove.
     */
    private val picked = ArrayList<String>()
    private val adapter = ImageAdapter()

    override fun getLayoutId() = R.layout.activity_photo_picker

    override fun initView() {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_sure).setOnClickListener {
            if (picked.isNotEmpty()) {
                setResult(701, Intent().putExtra("photos", newPhoto(picked, intent.getIntExtra("contentType", 0))))
                finish()
            }
        }
        findViewById<RecyclerView>(R.id.rv_photos).apply {
            layoutManager = GridLayoutManager(this@PhotoPickerActivity, 4)
            adapter = this@PhotoPickerActivity.adapter
        }
        // loadImages becomes ExifUtil's pending action. It runs at once when the permission is
        // already held; otherwise it runs only after ExifUtil.onPermissionResult finds the
        // permission granted.
        ExifUtil.requestPermission(this, ExifUtil.storagePermission(), ExifUtil.requestCode()) { loadImages() }
    }

    /** The image store's files, newest first. */
    private fun loadImages() {
        // Cleared first so that a repeated load does not list each image twice.
        images.clear()
        // Only the DATA column is asked for, so column 0 of each row is the file path. A null
        // cursor adds nothing, and use closes the cursor.
        contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.DATA),
            null, null, MediaStore.Images.Media.DATE_ADDED + " DESC"
        )?.use { while (it.moveToNext()) images.add(it.getString(0)) }
        adapter.notifyDataSetChanged()
    }

    private fun toggle(path: String) {
        // A tap on a picked path removes it. Otherwise the path is added only while fewer than the
        // limit are picked, and the limit is 1 when the extra is absent. With a limit of 3 and
        // three picked, a tap on a fourth image changes nothing until one is tapped off.
        if (!picked.remove(path) && picked.size < intent.getIntExtra("isSelectorqNumber", 1)) picked.add(path)
        adapter.notifyDataSetChanged()
    }

    inner class ImageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_image_select, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val path = images[position]
            // Both branches set the colour because a recycled holder keeps the background of the
            // path it showed before.
            holder.itemView.setBackgroundColor(if (path in picked) 0xFFFF893D.toInt() else Color.TRANSPARENT)
            holder.itemView.setOnClickListener { toggle(path) }
            Glide.with(this@PhotoPickerActivity).load(path).into(holder.itemView.findViewById<ImageView>(R.id.ivImage))
        }

        override fun getItemCount() = images.size
    }
}
