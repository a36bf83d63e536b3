package com.gallery.ui.adapter

import android.app.Activity
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

/** The scan result pager's pages: one image per path; setting the list redraws them. */
class ImageProcessor(private val activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var list: MutableList<String>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        ImageView(activity).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        Glide.with(activity).load(list!![position]).into(holder.itemView as ImageView)
    }

    override fun getItemCount() = list?.size ?: 0
}
