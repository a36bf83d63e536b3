/*
 * Shows a list of ImageItem entries, one row from item_image_select each, with the row's ivImage
 * showing the item's drawable resource.
 */
package com.selralix.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selralix.app.R
import app.base.widget.widget.dialog.ImageItem

class ImageListAdapter : BaseQuickAdapter<ImageItem, BaseViewHolder>(R.layout.item_image_select) {
    override fun convert(holder: BaseViewHolder, item: ImageItem) {
        // Runs on every bind, so a recycled row's previous image is always replaced.
        holder.setImageResource(R.id.ivImage,item.imageResource)
    }
}
