/*
 * Binds each Diary to an item_diary row by putting its content in tv_diary_content; other fields
 * are not shown.
 */
package com.selralix.ui.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lf.scan.fengyue.R
import lib.data.local.store.diary.Diary

/** The chosen day's diaries, one text row each. */
class DiaryAdapter : BaseQuickAdapter<Diary, BaseViewHolder>(R.layout.item_diary) {
    override fun convert(holder: BaseViewHolder, item: Diary) {
        holder.setText(R.id.tv_diary_content, item.content)
    }
}
