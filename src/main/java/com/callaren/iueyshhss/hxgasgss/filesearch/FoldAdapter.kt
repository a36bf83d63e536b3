package com.callaren.iueyshhss.hxgasgss.filesearch

import android.widget.CheckBox
import app.data.local.entity.PhotoDaoBean as FileItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lf.scan.fengyue.R

/** The rows of the files list: a check box, the name and the time, and the menu button. */
class FoldAdapter : BaseQuickAdapter<FileItem, BaseViewHolder>(R.layout.item_fold) {
    /** Rows never expand in place: a level replaces the whole list. */
    fun setExpandable(expandable: Boolean) {}

    /** Checks or unchecks row [position]. */
    fun selectItem(position: Int) {
        data[position].isChecked = !data[position].isChecked
        notifyItemChanged(position)
    }

    override fun convert(holder: BaseViewHolder, item: FileItem) {
        holder.setText(R.id.tv_fold_name, item.name).setText(R.id.tv_fold_time, item.date)
        holder.getView<CheckBox>(R.id.cb_fold_selected).isChecked = item.isChecked
    }
}
