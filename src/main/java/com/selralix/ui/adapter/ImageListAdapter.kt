package com.selralix.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.selralix.app.R
import app.base.widget.widget.dialog.UpdateDialog

/**
 * Each row inflates item_image_select and shows one item's imageResource.
 */
class ImageListAdapter : BaseQuickAdapter<UpdateDialog, BaseViewHolder>(R.layout.item_image_select) {
    override fun convert(holder: BaseViewHolder, item: UpdateDialog) {
        // Set on every bind so a recycled row never keeps another item's image.
        holder.setImageResource(R.id.ivImage,item.imageResource)
    }
}
